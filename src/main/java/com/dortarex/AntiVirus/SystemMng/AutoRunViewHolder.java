/*
 * Caches the views of one auto-start row so getView can skip repeated findViewById lookups.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

// 每个程序项的Holder
final class AutoRunViewHolder {
	ImageView icon;
	TextView name;
	TextView version;
	TextView size;
	Button button;
}
