/*
 * Handles the exit confirmation. It closes the dialog, stops the HuYan service if it is among the
 * running services, finishes the tracked activities and then the main screen itself, and records
 * the exit.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.qualelio.meizhi.ActivityTracker;
import com.qualelio.meizhi.util.LogUtil;
import com.qualelio.meizhi.util.ServiceUtil;

final class ExitClickListener implements View.OnClickListener {
	final MainFragment fragment;
	private final AlertDialog dialog;

	ExitClickListener(MainFragment fragment, AlertDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		fragment.itemList = ServiceUtil.getRunningServices(fragment);
		Log.e("serviceInfoList", "serviceInfoList========"
				+ fragment.itemList.size());
		// The stop is attempted only when at least one running service was returned and
		// containsHuYanService finds a match in that list.
		if (fragment.itemList != null && fragment.itemList.size() > 0) {
			boolean flag = ServiceUtil.containsHuYanService(fragment,
					fragment.itemList);
			if (flag) {
				LogUtil.logError("MainFragment", "关闭护眼服务");
				ServiceUtil.stopHuYanService(fragment, fragment.itemList);
			}
		}
		ActivityTracker.exitAll();
		// 主界面不在ActivityTracker中，单独关闭
		fragment.finish();
		ActivityTracker.recordExit();
		LogUtil.logError("MainFragment", "退出被点击");
	}
}
