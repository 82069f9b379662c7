/*
 * Builds a centred loading dialog from a custom style and layout and keeps the most recent one in
 * a static field, so the static setMessage can change its text; the frame animation in its image
 * starts on window focus changes.
 */
package com.qualelio.meizhi.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualelio.meizhi.R;

public final class LoadingDialog extends Dialog {
	private static LoadingDialog instance = null;
	private Context context = null;

	private LoadingDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
	}

	public static LoadingDialog create(Context context) {
		instance = new LoadingDialog(context);
		instance.setContentView(R.layout.customprogress);
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		return instance;
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		if (instance == null) {
			return;
		}
		ImageView imageView = (ImageView) this
				.findViewById(R.id.loadingImageView);
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getBackground();
		animationDrawable.start();

	}

	public static LoadingDialog setMessage(String strTitle) {
		// Works on the last dialog made by create; calling it before any create leaves instance
		// null and throws.
		TextView tvMsg = (TextView) instance
				.findViewById(R.id.id_tv_loadingmsg);
		if (tvMsg != null) {
			tvMsg.setText(strTitle);
		}
		return instance;
	}
}
