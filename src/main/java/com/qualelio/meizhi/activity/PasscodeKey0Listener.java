/*
 * Digit 0 key of the passcode pad: each click appends "0" to its StringBuffer and copies the whole
 * buffer into the display, so the display shows everything typed so far, with no length limit.
 */
package com.qualelio.meizhi.activity;

import android.view.View;
import android.widget.TextView;

final class PasscodeKey0Listener implements View.OnClickListener {
	final BabyLuncher babyLuncher;
	private final StringBuffer inputBuffer;
	private final TextView display;
	
	PasscodeKey0Listener(final BabyLuncher babyLuncher, final StringBuffer inputBuffer, final TextView display) {
		this.babyLuncher = babyLuncher;
		this.inputBuffer = inputBuffer;
		this.display = display;
	}
	public final void onClick(View v) {
		inputBuffer.append("0");
		display.setText(inputBuffer.toString());
	}
}
