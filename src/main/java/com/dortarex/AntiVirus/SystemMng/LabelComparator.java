package com.dortarex.AntiVirus.SystemMng;

import java.text.Collator;
import java.util.Comparator;

//进程排序键比较器
final class LabelComparator implements Comparator{
	/**
	 * Kept but never read by compare.
	 */
	private ActivityTaskManager taskManager;
	
	LabelComparator(ActivityTaskManager taskManager){
		this.taskManager = taskManager;
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
		AppInfo2 appInfo1 = (AppInfo2)lhs;
		AppInfo2 appInfo2 = (AppInfo2)rhs;
		String key1 = appInfo1.getSortKey();
		String key2 = appInfo2.getSortKey();
		return Collator.getInstance().compare(key1, key2);
	}

}
