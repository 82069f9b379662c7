/*
 * Receives the version-check response for StartActivity: the body is parsed into the activity's
 * updateInfo, and a result that differs from the installed version code brings up a non-cancelable
 * update dialog. A matching version, an unparseable body or a failed request leads to launchMain
 * instead.
 */
package com.qualelio.meizhi;

import android.app.AlertDialog;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norsarix.http.client.AsyncResponseHandler;
import com.qualelio.meizhi.model.UpdateInfo;
import com.qualelio.meizhi.util.LogUtil;

final class VersionCheckHandler extends AsyncResponseHandler {
	VersionCheckHandler(StartActivity startActivity) {
		activity = startActivity;
	}

	final StartActivity activity;

	/**
	 * Reached through the base class's two-argument onSuccess, which drops the status code.
	 */
	@Override
	public final void onSuccess(String content) {
		activity.updateInfo = UpdateInfo.parseUpdate(content);
		if (activity.updateInfo != null) {
			String versionInfo = activity.getVersionCode();
			// Plain string comparison: any mismatch shows the dialog, e.g. installed "21" against
			// server "22".
			if (!versionInfo.equals(activity.updateInfo.getResult())) {
				AlertDialog alertDialog = new AlertDialog.Builder(activity)
				.create();
				alertDialog.setCancelable(false);
				alertDialog.show();
				Window window = alertDialog.getWindow();
				// The dialog is shown first so this layout replaces its own content.
				window.setContentView(R.layout.update_dialog);
				TextView message = (TextView) window
						.findViewById(R.id.tv_update_message);
				message.setText(activity.updateInfo.getInfo());
				Button bt_update = (Button) window.findViewById(R.id.bt_update);
				Button bt_cancle = (Button) window.findViewById(R.id.bt_cancle);
				bt_update.setOnClickListener(new UpdateClickListener(activity,
						alertDialog));
				bt_cancle.setOnClickListener(new DialogClickListener(activity,
						alertDialog));
			} else {
				activity.launchMain();
			}
		} else {
			LogUtil.logError("appUpdate = null", "appUpdate = null");
			activity.launchMain();
		}
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		Toast.makeText(activity, "获取网络信息失败,请检测您的网络状态",
				Toast.LENGTH_SHORT).show();
		activity.launchMain();
		super.onFailure(error, content);
	}
}
