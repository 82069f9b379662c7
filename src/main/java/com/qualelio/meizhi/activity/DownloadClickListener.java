/*
 * Handles taps on the detail screen's action button, choosing by its current label. With the
 * install label it either broadcasts an install request for an APK already in the app's files
 * directory, or starts an ApkDownloader with a non-cancelable progress dialog whose back key goes
 * to BackKeyListener. With the open label it records the app in ImgDbHelper and launches it. If
 * the package has been removed, it switches the label back to install and shows a notice dialog
 * instead.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.baidu.mobstat.StatService;
import com.qualelio.meizhi.R;
import com.qualelio.meizhi.database.ImgDbHelper;
import com.qualelio.meizhi.model.AppInfo;
import com.qualelio.meizhi.util.ApkDownloader;
import com.qualelio.meizhi.util.LogUtil;
import com.qualelio.meizhi.util.PackageHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

final class DownloadClickListener implements View.OnClickListener {
	final AppDetail detail;
	/**
	 * The AppInfo given at construction; its package name and type drive the database lookup and
	 * launch intent, while every other value comes from detail.appInfo.
	 */
	private final AppInfo appInfo;

	DownloadClickListener(AppDetail detail, AppInfo appInfo) {
		this.detail = detail;
		this.appInfo = appInfo;
	}

	@Override
	public final void onClick(View v) {
		StatService.onEvent(detail.getApplicationContext(), "appdown", String.valueOf(detail.appInfo.getName()), 1);

		// 如果是安装
		if (AppDetail.buyButton.getText().toString().equals(detail.getResources().getString(R.string.app_install))) {
			// The path is the files directory plus the name getFileName gives for the file field;
			// the broadcast path below is built from the same two parts, so both refer to one
			// file.
			detail.cacheFile = new File(detail.getFilesDir(), AppDetail.getFileName(detail.appInfo.getFile()));
			if (detail.cacheFile.exists()) {
				LogUtil.logError("AppDetail", "下载apk文件存在");
				Intent intent = new Intent("com.qualelio.meizhi.receiver.install");
				intent.putExtra("path", String.valueOf(detail.getFilesDir()) + "/" + AppDetail.getFileName(detail.appInfo.getFile()));
				intent.putExtra("packagename", detail.appInfo.getCache());
				detail.sendBroadcast(intent);
			} else {
				// 开始下载，显示对话框
				LogUtil.logError("AppDetail", "下载apk文件不存在");
				detail.dialog = new AlertDialog.Builder(detail).create();
				detail.dialog.setCancelable(false);
				// The task is kept in detail.loadTask so CancelDownloadListener can cancel it and
				// delete cacheFile.
				detail.loadTask = (ApkDownloader) new ApkDownloader(detail, detail.appInfo.getFile(), detail.dialog).execute(10);
				detail.dialog.setOnKeyListener(new BackKeyListener(this));
			}
			// 点击启动
		} else if (AppDetail.buyButton.getText().toString().equals(detail.getResources().getString(R.string.app_open))) {
			// 防止删除 安装目录
			if (PackageHelper.isPackageInstalled(detail, detail.appInfo.getCache())) {
				detail.appInfo.setId(detail.appId);
				LogUtil.logError("appUrl.getCache()", detail.appInfo.getCache());
				// Both open times are set to the current date in yyyy-MM-dd form, so updating an
				// existing row overwrites its first-open time as well.
				detail.appInfo.setFirstOpenTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(Calendar.getInstance().getTime()));
				detail.appInfo.setLastOpenTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(Calendar.getInstance().getTime()));
				detail.appInfo.setCache(appInfo.getCache());
				// The row is found by the constructor appInfo's type and detail.appId; an existing
				// row is updated, otherwise a new one is inserted.
				if (ImgDbHelper.getInstance(detail).existsByTypeAndId(String.valueOf(appInfo.getType()), detail.appId)) {
					ImgDbHelper.getInstance(detail).update(String.valueOf(detail.appId), detail.appInfo);
				} else {
					ImgDbHelper.getInstance(detail).insert(detail.appInfo);
				}
				Intent launchIntent = detail.getPackageManager().getLaunchIntentForPackage(appInfo.getCache());
				detail.startActivity(launchIntent);
			} else {
				// 如果应用已删除
				AppDetail.buyButton.setText(detail.getResources().getString(R.string.app_install));
				// Label and dialog tell the user the app is gone; the next tap then takes the
				// install branch.
				final AlertDialog dialog = new AlertDialog.Builder(detail).create();
				dialog.show();
				Window window = dialog.getWindow();
				window.setContentView(R.layout.appdetail_no_install_dialog);
				Button btOk = (Button) window.findViewById(R.id.bt_ok);
				btOk.setOnClickListener(new DialogCancelListener(this, dialog));
			}
		}
	}
}
