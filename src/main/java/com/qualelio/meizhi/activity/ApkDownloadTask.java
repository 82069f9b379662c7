/*
 * Downloads the update package on a background thread and installs it when done. onPreExecute
 * shows the dialog with the download layout and hands its progress bar to the activity.
 * doInBackground streams the file into the app's files directory and adds each chunk to the
 * activity's progress total. onPostExecute dismisses the dialog and either opens the installer or
 * shows a failure toast. The outcome is passed between these steps as the string "success" or
 * "error".
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.qualelio.meizhi.R;
import com.qualelio.meizhi.util.LogUtil;
import com.qualelio.meizhi.util.PackageHelper;
import com.qualelio.meizhi.util.PackageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class ApkDownloadTask extends AsyncTask {
	final UpdateDownloadClickListener listener;
	
	private final AlertDialog dialog;
	ApkDownloadTask(UpdateDownloadClickListener listener, AlertDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}
	// Downloads the update package into the app's files directory, advancing the progress bar.
	private String downloadApk() {
		// Stays "error" unless the whole body was copied after an HTTP 200 reply, so any other
		// status code also ends as "error".
		String result = "error";
		HttpURLConnection connection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(listener.activity.updateInfo.getUrl());
			connection = (HttpURLConnection) url
					.openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(5000);
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// The maximum is the reported content length, so progress counts bytes; when the
				// server gives no length this value is -1.
				listener.activity.progressBar.setMax(connection
						.getContentLength());
				is = connection.getInputStream();
				File file = new File(listener.activity.getFilesDir(),
						IndividualActivity.getFileName(listener.activity.updateInfo.getUrl()));
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int length = -1;
				// Copies in 1 KB chunks: a read that returns 300 bytes writes only those 300 bytes
				// and adds 300 to progress.
				while ((length = is.read(buffer)) != -1) {
					fos.write(buffer,0,length);
					listener.activity.progress+=length;
					listener.activity.progressBar.setProgress(listener.activity.progress);
				}
				is.close();
				fos.close();
				result = "success";
			}
		} catch (MalformedURLException e) {
			result = "error";
			e.printStackTrace();
		} catch (IOException e) {
			result = "error";
			e.printStackTrace();
		} finally {
			// Runs on every path, including after the explicit closes on success, so the streams
			// and the connection are released when an exception occurs too.
			PackageUtil.closeDownload(is, fos, connection);
		}
		return result;
	}
	@Override
	protected Object doInBackground(Object... params) {
		return downloadApk();
	}

	@Override
	protected void onPostExecute(Object result) {
		LogUtil.logError("IndividualActivity","下载结束");
		if("success".equals(result)){
			dialog.dismiss();		
			PackageHelper.installApk(listener.activity, listener.activity.getFilesDir() + "/"
					+ PackageUtil.getFileName(listener.activity.updateInfo.getUrl()));
		}else if("error".equals(result)){
			dialog.dismiss();
			Toast.makeText(listener.activity, "下载失败,请您重新下载", Toast.LENGTH_SHORT).show();
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		LogUtil.logError("IndividualActivity","开始下载onPreExecute");
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.download_app);
		listener.activity.progressBar = (ProgressBar)window.findViewById(R.id.pb_download);
		listener.activity.progressBar.setProgress(listener.activity.progress);
	}
	
	
}
