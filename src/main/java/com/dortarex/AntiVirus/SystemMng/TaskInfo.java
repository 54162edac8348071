/*
 * Data for one process list entry: icon, label, package name and a sort key, held as plain fields
 * behind accessors. The strings start empty and the icon starts null, so the string getters return
 * "" until they are set.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.graphics.drawable.Drawable;

public final class TaskInfo {
	private Drawable icon = null;//图标
	private String label = "";//标签
	private String packageName = "";//包名
	private String description = "";//应用描述
	private String version = "";//应用版本

	////在进程列表分组时用于排序的键值
	private String sortKey = "";
	
	public final Drawable getIcon() {
		return icon;
	}
	
	public final void setIcon(Drawable icon) {
		this.icon = icon;
	}
	
	public final void setLabel(String label){
		this.label = label;
	}
	
	public final String getLabel(){
		return label;
	}

	public final void setPackageName(String packageName){
		this.packageName = packageName;
	}
	
	public final String getPackageName(){
		return this.packageName;
	}
	
	/**
	 * SortKeyComparator orders entries by this key.
	 */
	public final void setSortKey(String sortKey){
		this.sortKey = sortKey;
	}
	
	public final String getSortKey(){
		return this.sortKey;
	}

}
