/*
 * Handles the clear button of the process list. It asks the system to restart each selected
 * package except this app, shows a progress dialog, starts TaskLoaderThread to reload the list,
 * and refreshes the memory summary text.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;
import android.view.View;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

////清理进程按钮点击事件监听器
final class ClearTasksClickListener implements View.OnClickListener{
	private ActivityTaskManager taskManager;
	
	ClearTasksClickListener(ActivityTaskManager taskManager){
		this.taskManager = taskManager;
	}
	
	@Override
	public final void onClick(View v) {
		////清理进行中时不重复执行
		if(false == taskManager.allSelected){
			// The flag is set before any work, so a second click during this pass does nothing;
			// this listener never clears it.
			taskManager.allSelected = true;
			// The loop runs over a copy, so later changes to selectedProcesses cannot disturb it.
			List<Integer> selectedProcLst = new ArrayList<Integer>(taskManager.selectedProcesses);
			TaskInfo temp;
			for(Integer processIndex : selectedProcLst){
				temp = (TaskInfo) taskManager.processList.get(processIndex);
				String pkgName = temp.getPackageName();
				//不结束本应用自身
				if(!pkgName.equals("com.dortarex.AntiVirus")){
					((ActivityManager) taskManager.getSystemService(Context.ACTIVITY_SERVICE)).restartPackage(pkgName);
				}
			}
			taskManager.showProgressDialog();
			(new TaskLoaderThread(taskManager)).start();
			
			// Memory is read right after the restart requests, without waiting for the reload
			// thread.
			long availMem = AppUtils.getAvailableMemory(taskManager);
			long totalMem = AppUtils.getTotalMemory();
			String sAvailMemory = Formatter.formatFileSize(taskManager, availMem);
			String sTotalMemory = Formatter.formatFileSize(taskManager, totalMem);
			String sMemory = String.format(taskManager.getString(R.string.MEMORY_INFO), sAvailMemory, sTotalMemory);
			taskManager.memoryText.setText(sMemory);
		}
	}
}
