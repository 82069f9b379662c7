/*
 * Runs an app update check as an async HTTP handler for ParentsManageActivity. onStart shows the
 * loading dialog, onSuccess parses the reply into the activity's updateInfo, and onFinish hides
 * the dialog and then either opens the update dialog or shows a toast. onFinish only reads
 * updateInfo. When onSuccess never runs, the outcome depends on whatever updateInfo already held.
 */
package com.qualelio.meizhi.activity;

import com.norsarix.http.client.AsyncResponseHandler;
import android.widget.Toast;

import com.qualelio.meizhi.model.UpdateInfo;
import com.qualelio.meizhi.util.LogUtil;
import com.qualelio.meizhi.util.PackageUtil;

/**
 * Shows progress in onStart(), stores the parsed reply in updateInfo in onSuccess(String), and in onFinish() hides
 * progress and reports the outcome.
 */
final class AppUpdateCallback extends AsyncResponseHandler {
	
	/**
	 * The owning screen; its updateInfo field is the only state that onSuccess and onFinish share.
	 */
	final ParentsManageActivity activity;
	
	AppUpdateCallback(final ParentsManageActivity activity) {
		super();
		this.activity = activity;
	}

    @Override
    public final void onStart() {
    	ParentsManageActivity.showLoadingDialog(activity);
        super.onStart();
    }

    @Override
    public final void onFinish() {
    	ParentsManageActivity.dismissLoadingDialog(activity);
        if (activity.updateInfo != null) {
        	//如果服务器返回的版本号不等于本地的版本号则更新
        	LogUtil.logError("ParentsManageActivity", "appUpdate != null");
        	// Any mismatch between the local version code and getResult() opens the update dialog,
        	// not only a newer server version.
        	if (!PackageUtil.getVersionCode(activity.getActivity()).equals(activity.updateInfo.getResult())) {
        		LogUtil.logError("ParentsManageActivity", "DownLoadManager.getVersionCode(getActivity())==========" + PackageUtil.getVersionCode(activity.getActivity()));
        		LogUtil.logError("ParentsManageActivity", "appUpdate.getVersion()===========" + activity.updateInfo.getResult());
        		ParentsManageActivity.showUpdateDialog(activity);
        	} else {
        		Toast.makeText(activity.getActivity(), "您的版本已经是最新的...", Toast.LENGTH_SHORT).show();
        	}
        } else {
        	LogUtil.logError("ParentsManageActivity", "appUpdate = null");
        	Toast.makeText(activity.getActivity(), "获取更新信息失败...", Toast.LENGTH_SHORT).show();
        }
        super.onFinish();
    }

    @Override
    public final void onSuccess(String content) {
    	// A null result from checkVersion makes onFinish show the failure toast instead of
    	// comparing versions.
    	activity.updateInfo = UpdateInfo.checkVersion(content, activity.getActivity());
    }

}
