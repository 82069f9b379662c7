/*
 * Intercepts the back key on the download progress dialog. On key release it opens a confirmation
 * dialog whose OK button cancels the download through CancelDownloadListener and whose cancel
 * button only closes the confirmation.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;

import com.qualelio.meizhi.R;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	final DownloadClickListener downloadListener;

	BackKeyListener(DownloadClickListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only ACTION_UP is acted on, so one press opens one confirmation rather than one for the
		// down event and another for the up event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && dialog != null) {
			final DialogInterface dialog_new = dialog;
			AlertDialog dialog2 = new AlertDialog.Builder(downloadListener.detail).create();
			dialog2.show();
			Window window = dialog2.getWindow();
			window.setContentView(R.layout.download_app_dialog_back);
			Button btOk = (Button) window.findViewById(R.id.bt_ok);
			Button btCancel = (Button) window.findViewById(R.id.bt_cancle);
			btOk.setOnClickListener(new CancelDownloadListener(this, dialog_new, dialog2));
			btCancel.setOnClickListener(new DialogDismissListener(this, dialog2));
			return true;
		}
		return false;
	}
}
