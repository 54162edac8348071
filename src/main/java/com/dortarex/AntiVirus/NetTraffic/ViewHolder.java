/*
 * Holder for one row's title text, value text and action button.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.widget.Button;
import android.widget.TextView;

final class ViewHolder {
	TextView titleText;
	TextView valueText;
	Button actionButton;
}
