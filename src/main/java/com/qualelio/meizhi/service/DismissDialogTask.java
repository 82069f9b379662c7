/*
 * Closes the service's reminder dialog, reached through the chain of tasks that scheduled it,
 * three minutes after the color layout appears.
 */
package com.qualelio.meizhi.service;

import com.qualelio.meizhi.util.LogUtil;

/**
 * 关闭dialog任务
 */
final  class DismissDialogTask implements Runnable{
	final ShowColorTask colorTask;
	DismissDialogTask(ShowColorTask colorTask) {
		this.colorTask = colorTask;
	}
	
	@Override
	public final void run(){
		colorTask.dialogTask.service.dialog.dismiss();
		LogUtil.logError("HuYanDialogService", "关闭服务中的dialog");
	}

}
