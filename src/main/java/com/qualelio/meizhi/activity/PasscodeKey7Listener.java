/*
 * Digit 7 key of the passcode pad: each click appends "7" to its StringBuffer and copies the whole
 * buffer into the display, so the display shows everything typed so far, with no length limit.
 */
package com.qualelio.meizhi.activity;

import android.view.View;
import android.widget.TextView;

final class PasscodeKey7Listener implements View.OnClickListener {
	final BabyLuncher babyLuncher;
	private final StringBuffer inputBuffer;
	private final TextView display;
	PasscodeKey7Listener(final BabyLuncher babyLuncher, final StringBuffer inputBuffer, final TextView display) {
		this.babyLuncher = babyLuncher;
		this.inputBuffer = inputBuffer;
		this.display = display;
	}
	public final void onClick(View v) {
		inputBuffer.append("7");
		display.setText(inputBuffer.toString());
	}
}
