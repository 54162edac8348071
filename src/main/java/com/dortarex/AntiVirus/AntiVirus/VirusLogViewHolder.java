/*
 * Caches a virus log row's icon, name, delete button and details button for reuse.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class VirusLogViewHolder {
	ImageView icon;
	TextView nameView;
	Button deleteButton;
	Button detailsButton;
}
