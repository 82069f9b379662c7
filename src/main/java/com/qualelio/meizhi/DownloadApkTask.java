/*
 * Downloads the update package named by the start activity's updateInfo on a worker thread, stores
 * it in the app's files directory, and moves the activity's progress bar by the running byte
 * total. The file is kept only if its package name matches this app and its signing certificates
 * are exactly those of the installed app; otherwise it is deleted. onPreExecute shows the progress
 * dialog, doInBackground returns "success" or "error", and onPostExecute either opens the system
 * installer or shows a toast and moves on to the main screen.
 */
package com.qualelio.meizhi;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.qualelio.meizhi.util.LogUtil;
import com.qualelio.meizhi.util.PackageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

final class DownloadApkTask extends AsyncTask {
	final UpdateClickListener clickListener;
	private final AlertDialog dialog;

	DownloadApkTask(UpdateClickListener listener, AlertDialog dialog) {
		clickListener = listener;
		this.dialog = dialog;
	}

	/**
	 * Compares the signature lists in both directions, so an extra or a missing certificate fails;
	 * no archive info, an empty signature array, another package name or a failed lookup all
	 * return false.
	 */
	private boolean hasAppSignature(File file) {
		StartActivity activity = clickListener.activity;
		PackageManager pm = activity.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !activity.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(
					activity.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			List<Signature> own = Arrays.asList(installed.signatures);
			List<Signature> downloaded = Arrays.asList(archive.signatures);
			return own.containsAll(downloaded) && downloaded.containsAll(own);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private String downloadFile() {
		String result = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			// Only a 200 response is downloaded; any other code skips the body and yields "error"
			// on the result line below with no file written.
			URL url = new URL(clickListener.activity.updateInfo.getUrl());
			conn = (HttpURLConnection) url
					.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				// The server's reported content length becomes the bar's maximum.
				int length = conn.getContentLength();
				clickListener.activity.progressBar.setMax(length);
				is = conn.getInputStream();
				// Named after the URL's last path segment, e.g. a/b/app-2.apk is saved as
				// app-2.apk.
				File file = new File(
						clickListener.activity.getFilesDir(),
						StartActivity.getFileName(clickListener.activity.updateInfo
								.getUrl()));
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					// The running total lives on the activity, which onPreExecute also reads to
					// set the bar's starting position.
					clickListener.activity.downloadedBytes += len;
					clickListener.activity.progressBar
							.setProgress(clickListener.activity.downloadedBytes);
				}
				// Closing before the check means the package manager parses a complete, released
				// file; closeDownload in finally covers the error paths.
				is.close();
				fos.close();
				if (!hasAppSignature(file)) {
					file.delete();
					// Returning inside try still runs the finally block.
					return "error";
				}
			}
			result = code == HttpURLConnection.HTTP_OK ? "success" : "error";
		} catch (MalformedURLException e) {
			result = "error";
			e.printStackTrace();
		} catch (IOException e) {
			result = "error";
			e.printStackTrace();
		} finally {
			PackageUtil.closeDownload(is, fos, conn);
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return downloadFile();
	}

	@Override
	protected final void onPostExecute(Object object) {
		String result = (String) object;
		LogUtil.logError("StarActivity", "下载结束");
		if ("success".equals(result)) {
			dialog.dismiss();
			StartActivity activity = clickListener.activity;
			String fileName = activity.getFilesDir() + "/"
					+ PackageUtil.getFileName(activity.updateInfo.getUrl());
			// make the downloaded package readable for the system installer
			try {
				Runtime.getRuntime().exec(
						new String[] {"chmod", "644", fileName});
			} catch (IOException e) {
				e.printStackTrace();
			}
			// ACTION_VIEW with the package-archive MIME type opens the system installer;
			// startActivityForResult makes StartActivity.onActivityResult run when it returns,
			// which then launches the main screen.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent
					.setDataAndType(
							Uri.fromFile(new File(activity.getFilesDir(),
									PackageUtil.getFileName(activity.updateInfo
											.getUrl()))),
							"application/vnd.android.package-archive");
			activity.startActivityForResult(intent, 0);
		} else if ("error".equals(result)) {
			dialog.dismiss();
			Toast.makeText(clickListener.activity, "下载失败,请您重新下载",
					Toast.LENGTH_SHORT).show();
			// After a failed download the app still continues, reaching the main screen one second
			// later through launchMain.
			clickListener.activity.launchMain();
		}
		super.onPostExecute(object);
	}

	@Override
	protected final void onPreExecute() {
		LogUtil.logError("StarActivity", "开始下载onPreExecute");
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.download_app);
		ProgressBar pb = (ProgressBar) window.findViewById(R.id.pb_download);
		clickListener.activity.progressBar = pb;
		clickListener.activity.progressBar.setProgress(clickListener.activity.downloadedBytes);
	}
}
