/*
 * Downloads the update package for the ParentsManageActivity reached through the
 * UpdateConfirmClickListener. onPreExecute shows the dialog and binds the progress bar;
 * doInBackground streams the file at updateInfo's URL into the files directory. onPostExecute
 * closes the dialog and either installs the saved file or shows a failure toast, with the outcome
 * passed as "success" or "error".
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

final class DownloadTask extends AsyncTask {
	final UpdateConfirmClickListener controller;
    private final AlertDialog dialog;
    
    DownloadTask(final UpdateConfirmClickListener confirmListener, final AlertDialog dialog) {
		controller = confirmListener;
		this.dialog = dialog;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		return downloadFile();
	}
	
	@Override
	protected final void onPostExecute(final Object result) {
		final String str = (String) result;
		LogUtil.logError("ParentsManageActivity", "下载结束");
		if ("success".equals(str)) {
			dialog.dismiss();
			PackageHelper.installApk(
					controller.activity.getActivity(),
					controller.activity.getActivity().getFilesDir()
							+ "/"
							+ PackageUtil.getFileName(
									controller.activity.updateInfo.getUrl()));
		} else if ("error".equals(str)) {
			dialog.dismiss();
			Toast.makeText(controller.activity.getActivity(), "下载失败,请您重新下载", Toast.LENGTH_SHORT).show();
		}
		super.onPostExecute(result);
	}
	
	@Override
	protected final void onPreExecute() {
		LogUtil.logError("ParentsManageActivity", "开始下载onPreExecute");
		dialog.show();
		Window window = dialog.getWindow();
		// progressBar must be bound here, before doInBackground runs, because downloadFile sets
		// its max and progress.
		window.setContentView(R.layout.download_app);
		controller.activity.progressBar = (ProgressBar) window
				.findViewById(R.id.pb_download);
		controller.activity.progressBar.setProgress(controller.activity.progress);
	}
	
	// Downloads the package into the app's files directory, updating the progress bar as it goes
	private String downloadFile() {
    	String response = "error";
		URL url;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fs = null;
		try {
			url = new URL( controller.activity.updateInfo.getUrl());
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5 * 1000);
			// Any status other than 200 skips the download and leaves the result as "error".
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// Max is the Content-Length in bytes (-1 if the server sends none), and progress
				// adds bytes written, so three 1024-byte reads add 3072.
				controller.activity.progressBar.setMax(conn
						.getContentLength());
				is = conn.getInputStream();
				final File file = new File(controller.activity.getActivity()
						.getFilesDir(), ParentsManageActivity.getFileName(
								controller.activity.updateInfo.getUrl()));
				fs = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer)) != -1) {
					fs.write(buffer, 0, len);
					controller.activity.progress += len;
					controller.activity.progressBar
							.setProgress(controller.activity.progress);
				}
				is.close();
				fs.close();
				response = "success";
			}
		} catch (MalformedURLException e) {
			response = "error";
			e.printStackTrace();
		} catch (IOException e) {
			response = "error";
			e.printStackTrace();
		} finally {
			// Reached on every path; is and fs may already be closed, or still null if the failure
			// came earlier.
			PackageUtil.closeDownload(is, fs, conn);
		}
    	return response;
    }
}
