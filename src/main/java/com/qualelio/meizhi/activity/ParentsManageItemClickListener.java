/*
 * Handles taps in the parent settings list. Items open the uninstall, feedback or baby screens,
 * show the about dialog, or start an update check when the network is up. Launches reuse the
 * activity's intent field, and the about image stays on the activity as aboutBitmap.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.qualelio.meizhi.R;
import com.qualelio.meizhi.net.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Maps a list position to an action: 0 uninstall, 1 feedback, 2 about, 3 update check, 4 baby
 * manager. Other positions are ignored, and the order must match the list.
 */
final class ParentsManageItemClickListener implements AdapterView.OnItemClickListener {
	
	final ParentsManageActivity activity;
	
	ParentsManageItemClickListener(final ParentsManageActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			/** 应用卸载 **/
			activity.intent = new Intent();
			activity.intent.setClass(activity.getActivity(), AppUninstall.class);
			activity.getActivity().startActivity(activity.intent);
			break;
		case 1:
			/** 意见反馈 **/
			activity.intent = new Intent();
			activity.intent.setClass(activity.getActivity(), FeedbackActivity.class);
			activity.getActivity().startActivity(activity.intent);
			break;
		case 2:
			/** 关于我们 **/
			AlertDialog dialog = new AlertDialog.Builder(activity.getActivity(), R.style.Dialog_Fullscreen).create();
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(R.layout.about);
			ImageView about_bg = (ImageView) window.findViewById(R.id.about_bg);
			// inSampleSize 2 decodes the image at half width and half height, a quarter of the
			// pixels. For example, 800x600 becomes 400x300.
			InputStream is = activity.getActivity().getResources().openRawResource(R.drawable.contactaddress);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = 2;
			activity.aboutBitmap = BitmapFactory.decodeStream(is, null, options);
			// The stream is closed after decoding, and a failure to close is only printed.
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		    about_bg.setImageBitmap(activity.aboutBitmap);
			break;
		case 3:
			/** 检测更新 **/
			if (NetworkUtils.isNetworkAvailable(activity.getActivity())) {
				ParentsManageActivity.checkVersion(activity);
			} else {
				Toast.makeText(activity.getActivity(), "无网络,请检查您的网络连接状态...", Toast.LENGTH_LONG).show();
			}
			break;
		case 4:
			/** 宝宝管理 **/
			activity.intent = new Intent();
			activity.intent.setClass(activity.getActivity(), BabyManager.class);
			activity.getActivity().startActivity(activity.intent);
			break;
		default:
			break;
		}
	}

}
