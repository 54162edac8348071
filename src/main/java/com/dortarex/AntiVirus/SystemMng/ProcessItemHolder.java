package com.dortarex.AntiVirus.SystemMng;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

////进程列表条目组件数据容器
final class ProcessItemHolder{
	CheckBox checkBox;
	TextView title;
	TextView subtitle;
	TextView extra;
	ImageView icon;
}
