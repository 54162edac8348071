/*
 * Holds the title text, summary text and icon views of one list row.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.widget.ImageView;
import android.widget.TextView;

final class AppViewHolder {
		TextView  titleText;
		TextView  summaryText;
		ImageView iconView;
	}
