/*
 * Receives the outcome of an app update download on the main thread. Code 10 dismisses the
 * progress dialog and installs the downloaded APK, and code 20 dismisses it and shows an
 * update-failed toast. Any other what value is ignored.
 */
package com.qualelio.meizhi.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.qualelio.meizhi.util.PackageHelper;
import com.qualelio.meizhi.util.PackageUtil;

final class IndividualUpdateHandler extends Handler {
    final IndividualActivity activity;

    IndividualUpdateHandler(IndividualActivity indivActivity) {
        activity = indivActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                // Both known codes close progressDialog first, so it does not stay over the
                // installer or the toast.
                activity.progressDialog.dismiss();
                // Installs from the app's files directory, using the file name derived from the
                // update url.
                PackageHelper.installApk(activity, activity.getFilesDir() + "/"
                        + PackageUtil.getFileName(activity.updateInfo.getUrl()));// 传递路径
                break;
            case 20:
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "更新失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
