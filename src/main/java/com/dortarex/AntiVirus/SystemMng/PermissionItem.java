/*
 * Value holder for one permission list row: a group name and a description, both starting as empty
 * strings.
 */
package com.dortarex.AntiVirus.SystemMng;

////应用申请访问权限条目
public final class PermissionItem {
	private String info = "";//权限描述信息
	private String groupName = "";//权限组名

	public final String getInfo() {
		return info;
	}
	
	public final void setInfo(String info) {
		this.info = info;
	}

	public final String getGroupName() {
		return groupName;
	}

	public final void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
}
