/*
 * Forwards the broadcast's "path" string extra to PackageHelper.installApk, whatever the action; a
 * missing extra is passed on as null.
 */
package com.qualelio.meizhi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualelio.meizhi.util.PackageHelper;

public class InstallAPKReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PackageHelper.installApk(context, intent.getStringExtra("path"));
	}

}
