/*
 * Opens the eyeshield time dialog on click and wires its four option buttons. The dialog is stored
 * on the activity so the option listeners can dismiss it. The activity's current time label
 * decides which button gets focus first. Each option listener overwrites that label, so the next
 * open focuses the newly chosen option.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.qualelio.meizhi.R;

final class EyeshieldTimeClickListener implements View.OnClickListener {
	
	final ParentsManageActivity activity;
	
	EyeshieldTimeClickListener(final ParentsManageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A new dialog is built on each click, and its layout is set on the window only after
		// show().
		activity.eyeshieldDialog = new AlertDialog.Builder(activity.getActivity()).create();
		activity.eyeshieldDialog.show();
		Window window = activity.eyeshieldDialog.getWindow();
		window.setContentView(R.layout.eyeshield_time_dialog);
		
		final Button btnshiwu = (Button) window.findViewById(R.id.bt_shiwu);
		final Button btnsanshi = (Button) window.findViewById(R.id.bt_sanshi);
		final Button btnsishiwu = (Button) window.findViewById(R.id.bt_sishiwu);
		final Button btnliushi = (Button) window.findViewById(R.id.bt_liushi);
		// 弹出对话框时选中已设置的时间
		activity.pendingTime = activity.huyanTimeButton.getText().toString().trim();
		// A label that matches none of the four strings leaves focus at the dialog's default.
		if ("15分钟".equals(activity.pendingTime)) {
			btnshiwu.requestFocus();
		} else if ("30分钟".equals(activity.pendingTime)) {
			btnsanshi.requestFocus();
		} else if ("45分钟".equals(activity.pendingTime)) {
			btnsishiwu.requestFocus();
		} else if ("60分钟".equals(activity.pendingTime)) {
			btnliushi.requestFocus();
		}
		
		btnshiwu.setOnClickListener(new EyeshieldOption15Listener(this));
		btnsanshi.setOnClickListener(new EyeshieldOption30Listener(this));
		btnsishiwu.setOnClickListener(new EyeshieldOption45Listener(this));
		btnliushi.setOnClickListener(new EyeshieldOption60Listener(this));
	}

}
