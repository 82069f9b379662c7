/*
 * Runs the personal-info screen with three buttons: feedback opens another activity, update checks
 * for a newer version over HTTP, and about shows a full-screen dialog with a half-size decoded
 * image. The update flow shows a loading dialog, sends the installed version code, and hands the
 * reply to an UpdateCheckCallback built on this activity. The static helpers take the activity as
 * a parameter and read or reset its updateInfo and loadingDialog fields, so updateInfo must be set
 * before showUpdateDialog runs. The about bitmap is kept in a field so onDestroy can recycle it.
 */
package com.qualelio.meizhi.activity;

import com.norsarix.http.client.RequestParams;
import com.norsarix.http.client.AsyncHttpClient;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qualelio.meizhi.BaseActivity;
import com.qualelio.meizhi.R;
import com.qualelio.meizhi.model.UpdateInfo;
import com.qualelio.meizhi.net.NetworkUtils;
import com.qualelio.meizhi.util.LogUtil;
import com.qualelio.meizhi.util.PackageUtil;
import com.qualelio.meizhi.view.UpdateLoadingDialog;

import java.io.IOException;
import java.io.InputStream;

public class IndividualActivity extends BaseActivity implements View.OnClickListener {
	Button updateButton;
	Button feedbackButton;
	ImageView cloudImage1, cloudImage2, cloudImage3, cloudImage4;
	UpdateInfo updateInfo;
	ProgressDialog progressDialog;
	ProgressBar progressBar;
	int progress = 0;
	UpdateLoadingDialog loadingDialog;
	Button aboutButton = null; // 关于我们
	private Intent intent = null; // 打开Intent
	private Bitmap aboutBitmap = null;

	private Handler handler = new IndividualUpdateHandler(this);

	/**
	 * Keeps the text after the last slash, e.g. "a/b/c.apk" gives "c.apk"; with no slash
	 * lastIndexOf returns -1, so "c.apk" comes back whole, and a null argument throws
	 * NullPointerException.
	 */
	public static String getFileName(String pathandname) {
		return pathandname.substring(pathandname.lastIndexOf("/") + 1);
	}

	private View.OnFocusChangeListener focusListener = new MyInfoFocusListener(this);// 获取焦点的监听

	// 显示更新提示对话框
	static void showUpdateDialog(IndividualActivity activity) {
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		// Not cancelable, so the back key and outside taps don't close it; the two button
		// listeners below receive this dialog reference.
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		// The layout is set after show() because the AlertDialog installs its own content when
		// first shown, which would replace a layout set earlier.
		window.setContentView(R.layout.update_dialog);
		((TextView) window.findViewById(R.id.tv_update_message)).setText(activity.updateInfo.getInfo());
		Button updateConfirmButton = (Button) window.findViewById(R.id.bt_update);
		Button updateCancelButton = (Button) window.findViewById(R.id.bt_cancle);
		updateConfirmButton.setOnClickListener(new UpdateDownloadClickListener(activity, dialog));
		updateCancelButton.setOnClickListener(new UpdateCancelClickListener(activity, dialog));
	}

	// 关闭检测更新的等待框
	static void dismissLoadingDialog(IndividualActivity activity) {
		// The null check makes repeated calls harmless, and clearing the field makes the next
		// update click build a fresh dialog, since onClick creates one only when the field is
		// null.
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
			activity.loadingDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myinfo_feedback:
			// 意见反馈
			intent = new Intent();
			intent.setClass(IndividualActivity.this, FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.myinfo_update:

			// 版本更新
			// 检查网络。
			if (NetworkUtils.isNetworkAvailable(this)) {

				// An existing loading dialog is reused; the message is set through a static method
				// of UpdateLoadingDialog, and only when a new dialog is created.
				if (loadingDialog == null) {
					loadingDialog = UpdateLoadingDialog.create(this);
					UpdateLoadingDialog.setMessage("正在检测是否有更新版本,请稍候...");
				}
				loadingDialog.show();

				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				// The installed version code goes out as the ver query parameter; the reply
				// arrives asynchronously in UpdateCheckCallback.
				params.put("ver", PackageUtil.getVersionCode(IndividualActivity.this));
				client.get("http://tv.app.example/?m=Edu&a=checkVision&version=2.1&from=qipo", params, new UpdateCheckCallback(this));
			} else {
				// 无网络，请检查您的网络连接状态...
				Toast.makeText(getApplicationContext(), "无网络,请检查您的网络连接状态...", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.myinfo_about:
			AlertDialog aboutDialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
			aboutDialog.show();
			Window aboutWindow = aboutDialog.getWindow();
			aboutWindow.setContentView(R.layout.about);

			ImageView aboutBg = (ImageView) aboutWindow.findViewById(R.id.about_bg);

			InputStream is = getResources().openRawResource(R.drawable.contactaddress);
			BitmapFactory.Options options = new BitmapFactory.Options();

			options.inJustDecodeBounds = false;
			// A sample size of 2 keeps every second pixel in each dimension, so a 1000x800 image
			// decodes to 500x400, a quarter of the memory; inJustDecodeBounds false means pixels
			// are decoded, not only sizes.
			options.inSampleSize = 2;
			aboutBitmap = BitmapFactory.decodeStream(is, null, options);
			// The stream is closed once decoding has finished; a close failure is only printed.
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			aboutBg.setImageBitmap(aboutBitmap);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfo);

		updateButton = (Button) findViewById(R.id.myinfo_update);
		feedbackButton = (Button) findViewById(R.id.myinfo_feedback);
		aboutButton = (Button) findViewById(R.id.myinfo_about);
		cloudImage1 = (ImageView) findViewById(R.id.cloud_1);
		cloudImage2 = (ImageView) findViewById(R.id.cloud_2);
		cloudImage3 = (ImageView) findViewById(R.id.cloud_3);
		cloudImage4 = (ImageView) findViewById(R.id.cloud_4);
		// A local Handler, not the handler field, posts IndividualDataRunnable once, 5000 ms after
		// creation.
		Handler handler = new Handler();
		Runnable r = new IndividualDataRunnable(this);
		handler.postDelayed(r, 5000);

		updateButton.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);

		updateButton.setOnFocusChangeListener(focusListener);
		feedbackButton.setOnFocusChangeListener(focusListener);
		aboutButton.setOnFocusChangeListener(focusListener);

		// The shared focus listener is attached to all three buttons, and focus navigation starts
		// on the update button.
		updateButton.requestFocus();
	}

	@Override
	public void onDestroy() { // 退出后，回收内存，否则还是会占内存的
		super.onDestroy();

		// Recycles only a bitmap that is still live; after recycle its pixel memory is freed and
		// it can no longer be drawn.
		if (aboutBitmap != null && !aboutBitmap.isRecycled()) {
			aboutBitmap.recycle();
			System.gc();
			LogUtil.logError("图片还存在", "---------------");
		}
	}
}
