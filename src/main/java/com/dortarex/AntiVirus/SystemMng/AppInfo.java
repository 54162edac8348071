/*
 * Mutable holder for one application's list row: icon, display name, package name, size and
 * version text, plus a flag for whether auto-start is allowed. Adapters read it when binding rows,
 * and the toggle listener changes the flag in place.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.graphics.drawable.Drawable;

/**
 * 封装程序的信息
 *
 * @remark	本类作为ArrayList列表的子项使用
 */
public final class AppInfo {
	private Drawable icon = null;
	private String name = "";
	private String packageName = "";
	private String size = "";
	private String version = "";
	/**
	 * Defaults to true, so an entry counts as allowed to auto-start until something calls
	 * setEnabled(false).
	 */
	private boolean enabled = true;	// 是否允许自启动

	public final Drawable getIcon() {
		return this.icon;
	}
	public final void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public final String getName() {
		return this.name;
	}
	public final void setName(String name) {
		this.name = name;
	}

	public final String getPackageName() {
		return this.packageName;
	}
	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final String getSize() {
		return this.size;
	}
	public final void setSize(String size) {
		this.size = size;
	}

	public final String getVersion() {
		return this.version;
	}
	public final void setVersion(String version) {
		this.version = version;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
