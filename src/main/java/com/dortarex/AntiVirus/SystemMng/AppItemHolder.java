package com.dortarex.AntiVirus.SystemMng;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

////已经安装应用管理列表条目组件保存容器
final class AppItemHolder{
	CheckBox checkBox;
	TextView title;
	TextView summary;
	ImageView icon;
}
