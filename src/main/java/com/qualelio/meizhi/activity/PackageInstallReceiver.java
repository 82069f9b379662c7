/*
 * Relabels AppDetail's static buy button with the app_open string each time a broadcast reaches
 * this receiver. The intent's contents are never read, so any delivered intent has the same
 * effect.
 */
package com.qualelio.meizhi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualelio.meizhi.R;
import com.qualelio.meizhi.util.LogUtil;

final class PackageInstallReceiver extends BroadcastReceiver {
	PackageInstallReceiver(final AppDetail appDetail) {
		super();
		this.appDetail = appDetail;
	}

	final AppDetail appDetail;

	public final void onReceive(Context context, Intent intent) {
		//接收到应用安装完成的广播
		LogUtil.logError("PackageIsInstallReceiver", "拦截安装完成的广播");

		AppDetail.buyButton.setText(context.getResources().getString(R.string.app_open));
	 } 

}
