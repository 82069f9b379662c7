/*
 * Makes the color layer of the reminder dialog visible, then schedules DismissDialogTask 180,000
 * ms (three minutes) later on the service's handler.
 */
package com.qualelio.meizhi.service;

import android.widget.RelativeLayout;

import com.qualelio.meizhi.util.LogUtil;

/**
 * 护眼色任务
 */
final class ShowColorTask implements Runnable{
	final ShowDialogTask dialogTask;
	 ShowColorTask(ShowDialogTask dialogTask) {
		this.dialogTask = dialogTask;
	}
	
	@Override
	public final void run(){
		dialogTask.service.colorLayout.setVisibility(RelativeLayout.VISIBLE);
		LogUtil.logError("护眼色显示rl_huyan_color", "护眼色显示");
		dialogTask.service.handler.postDelayed(new DismissDialogTask(this) , 3*60*1000);
	}
}
