/*
 * Caches the icon, group and info views of one permission row for reuse.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.widget.ImageView;
import android.widget.TextView;

// 每个权限项的Holder
final class PermissionViewHolder {
	ImageView icon;
	TextView group;
	TextView info;
}
