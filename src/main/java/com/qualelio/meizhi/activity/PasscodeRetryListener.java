package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

final class PasscodeRetryListener implements View.OnClickListener {
	
	final PasscodeSubmitListener submitListener;
	private final AlertDialog dialog;
	private final StringBuffer inputBuffer;
	private final TextView display;

	PasscodeRetryListener(final PasscodeSubmitListener submitListener, final AlertDialog dialog,
			final StringBuffer inputBuffer, final TextView display) {
		this.submitListener = submitListener;
		this.dialog = dialog;
		this.inputBuffer = inputBuffer;
		this.display = display;
	}

	/**
	 * Closes the wrong-answer dialog and empties the shared buffer and display, so typing starts
	 * fresh. It also sets unlocked to false.
	 */
	public final void onClick(View v) {
		dialog.dismiss();
		inputBuffer.delete(0, inputBuffer.length());
		display.setText("");
		submitListener.babyLuncher.unlocked = false;
	}
}
