/*
 * Handles the update check response: onSuccess stores the parsed UpdateInfo and onFinish acts on
 * it. If the installed version code differs from the reported result, the update dialog opens and
 * the loading dialog stays up. An equal version, or no info at all, closes the loading dialog and
 * shows a toast saying the app is current or that fetching update info failed.
 */
package com.qualelio.meizhi.activity;

import android.widget.Toast;

import com.norsarix.http.client.AsyncResponseHandler;
import com.qualelio.meizhi.model.UpdateInfo;
import com.qualelio.meizhi.util.PackageUtil;

final class UpdateCheckCallback extends AsyncResponseHandler {
	final IndividualActivity activity;

	UpdateCheckCallback(IndividualActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String response) {
		activity.updateInfo = UpdateInfo.parseUpdate(response);
	}

	@Override
	public final void onFinish() {
		if (activity.updateInfo != null) {
			if (!PackageUtil.getVersionCode(activity).equals(
					activity.updateInfo.getResult())) {
				IndividualActivity.showUpdateDialog(activity);
			} else {
				IndividualActivity.dismissLoadingDialog(activity);
				Toast.makeText(activity, "您的版本已经是最新的...", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			IndividualActivity.dismissLoadingDialog(activity);
			Toast.makeText(activity, "获取更新信息失败...", Toast.LENGTH_SHORT)
					.show();
		}
		super.onFinish();
	}
}
