package com.qualelio.meizhi.activity;

import android.app.AlertDialog;

final class PasscodeSuccessRunnable implements Runnable {
	final PasscodeSubmitListener submitListener;
	private final AlertDialog dialog;

	PasscodeSuccessRunnable(final PasscodeSubmitListener submitListener, final AlertDialog dialog) {
		this.submitListener = submitListener;
		this.dialog = dialog;
	}

	/**
	 * Order matters: unlocked is set before BabyLuncher finishes, and the result dialog is closed
	 * first.
	 */
	public final void run() {
		submitListener.babyLuncher.unlocked = true;
		dialog.dismiss();
		submitListener.babyLuncher.finish();
	}
}
