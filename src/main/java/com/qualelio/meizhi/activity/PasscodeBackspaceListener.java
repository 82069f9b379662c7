/*
 * Backspace key of the passcode pad: it removes the last character from its StringBuffer and
 * copies the remainder into the display.
 */
package com.qualelio.meizhi.activity;

import android.view.View;
import android.widget.TextView;

final class PasscodeBackspaceListener implements View.OnClickListener {
	final BabyLuncher babyLuncher;
	private final StringBuffer inputBuffer;
	private final TextView display;
	PasscodeBackspaceListener(final BabyLuncher babyLuncher, final StringBuffer inputBuffer, final TextView display) {
		this.babyLuncher = babyLuncher;
		this.inputBuffer = inputBuffer;
		this.display = display;
	}
	
	public final void onClick(View v) {
		
		//验证码退格删除字符
		if(!(inputBuffer.length() == 0)){
			inputBuffer.deleteCharAt(inputBuffer.length() -1);
			display.setText(inputBuffer.toString());
		}
	}
}
