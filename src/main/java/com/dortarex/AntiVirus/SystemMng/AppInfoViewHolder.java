package com.dortarex.AntiVirus.SystemMng;

import android.widget.ImageView;
import android.widget.TextView;

// 每个程序项的Holder
final class AppInfoViewHolder {
	/**
	 * Views of one row, found once when the row is inflated and reused while the row is recycled.
	 */
	ImageView icon;
	TextView name;
	TextView version;
}
