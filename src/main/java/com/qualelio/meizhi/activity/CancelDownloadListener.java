/*
 * Cancels a running APK download once the user confirms: it stops the task, removes the partly
 * written cache file if one exists, clears the task reference, and closes both the progress dialog
 * and the confirmation.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.qualelio.meizhi.util.LogUtil;

final class CancelDownloadListener implements View.OnClickListener {
	final BackKeyListener backKeyListener;
	private final DialogInterface dialogInterface;
	private final AlertDialog alertDialog;

	CancelDownloadListener(BackKeyListener backKeyListener, DialogInterface dialogInterface, AlertDialog alertDialog) {
		this.backKeyListener = backKeyListener;
		this.dialogInterface = dialogInterface;
		this.alertDialog = alertDialog;
	}

	@Override
	public final void onClick(View v) {
		backKeyListener.downloadListener.detail.loadTask.cancel(true);// 调用异步任务的cancel方法
		backKeyListener.downloadListener.detail.cancelLoadTask();
		// The file has to go because DownloadClickListener treats an existing cacheFile as a
		// finished download and broadcasts it for installation.
		if (backKeyListener.downloadListener.detail.cacheFile.exists()) {
			backKeyListener.downloadListener.detail.cacheFile.delete();
			LogUtil.logError("AppDetail", "删除文件");
		}
		backKeyListener.downloadListener.detail.loadTask = null;
		dialogInterface.dismiss();
		alertDialog.dismiss();
	}
}
