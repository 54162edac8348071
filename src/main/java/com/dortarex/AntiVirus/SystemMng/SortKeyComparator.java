/*
 * Orders TaskInfo objects by their sort keys using the default-locale Collator, so text sorts by
 * locale rules rather than by raw char codes.
 */
package com.dortarex.AntiVirus.SystemMng;

import java.text.Collator;
import java.util.Comparator;

//进程排序键比较器
final class SortKeyComparator implements Comparator{
	private ActivityTaskManager taskManager;
	
	SortKeyComparator(ActivityTaskManager taskManager){
		this.taskManager = taskManager;
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
		// Any object that is not a TaskInfo causes a ClassCastException.
		TaskInfo appInfo1 = (TaskInfo)lhs;
		TaskInfo appInfo2 = (TaskInfo)rhs;
		String key1 = appInfo1.getSortKey();
		String key2 = appInfo2.getSortKey();
		return Collator.getInstance().compare(key1, key2);
	}

}
