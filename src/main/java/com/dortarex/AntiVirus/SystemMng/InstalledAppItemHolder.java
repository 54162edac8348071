/*
 * Holds the views of one installed-app list row so a recycled row can reuse them.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

////已经安装应用管理列表条目组件数据容器
final class InstalledAppItemHolder{
	CheckBox checkBox;
	TextView title;
	TextView subtitle;
	TextView extra;
	ImageView icon;
}
