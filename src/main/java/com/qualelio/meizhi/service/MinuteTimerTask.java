/*
 * Runs on the Timer's thread and hands the wrapped task to the service's handler, created in
 * onCreate, so the dialog work runs on that handler's thread one second later.
 */
package com.qualelio.meizhi.service;

import com.qualelio.meizhi.util.LogUtil;

import java.util.TimerTask;

/**
 * timer任务，切换到ShowDialogTask
 */
final  class MinuteTimerTask extends TimerTask {
	final HuYanDialogService service;
	
	private final Runnable runnable;
	
	 MinuteTimerTask(HuYanDialogService service, Runnable runnable) {
		super();
		this.service = service;
		this.runnable = runnable;
	}
	//通过主线程创建的handler把任务切换到主线程执行
	@Override
	public final void run() {
		if (service.minutes != 0) {
	
			LogUtil.logError("HuYanDialogService", "minute != 0");
			 // handler延时1秒切换到ShowDialogTask  
			 service.handler.postDelayed(runnable , 1000L);  
		}
	}

}
