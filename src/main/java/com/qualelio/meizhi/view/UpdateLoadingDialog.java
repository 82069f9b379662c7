/*
 * Centred dialog shown while an update runs, built by create from its own layout and style; create
 * stores each new dialog in a static field, replacing any earlier one, and static setMessage
 * writes its tip text there.
 */
package com.qualelio.meizhi.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualelio.meizhi.R;

public final class UpdateLoadingDialog extends Dialog {
	private static UpdateLoadingDialog instance = null;
	private Context context = null;

	private UpdateLoadingDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
	}

	public static UpdateLoadingDialog create(Context context) {
		instance = new UpdateLoadingDialog(context);
		instance.setContentView(R.layout.update_loading_dia);
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		return instance;
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		if (instance == null) {
			return;
		}
		ImageView imageView = (ImageView) this
				.findViewById(R.id.img);
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getBackground();
		animationDrawable.start();
	}
	
	public static UpdateLoadingDialog setMessage(String message){
		TextView tvTextView = (TextView) instance.findViewById(R.id.tipTextView);
		if(tvTextView != null){
			tvTextView.setText(message);
		}
		return instance;
	}

}
