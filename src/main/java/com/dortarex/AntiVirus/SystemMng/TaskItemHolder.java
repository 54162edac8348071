/*
 * Holds the checkbox, title, summary and icon views of one process list row.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

////进程列表条目组件保存容器
final class TaskItemHolder{
	CheckBox checkBox;
	TextView title;
	TextView summary;
	ImageView icon;
}
