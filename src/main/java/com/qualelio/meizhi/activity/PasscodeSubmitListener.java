/*
 * Checks the typed passcode against the expected integer answer. On a match, the passcode dialog
 * closes, a success dialog appears, and PasscodeSuccessRunnable runs two seconds later through a
 * Handler on this thread. Otherwise, a wrong-answer dialog appears whose OK button runs
 * PasscodeRetryListener to clear the input.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.qualelio.meizhi.R;

import java.math.BigInteger;

final class PasscodeSubmitListener implements View.OnClickListener {
	final BabyLuncher babyLuncher;
	private final TextView display;
	private final int answer;
	private final AlertDialog dialog;
	private final StringBuffer inputBuffer;
	PasscodeSubmitListener(final BabyLuncher babyLuncher, final TextView display,
			final int answer, final AlertDialog dialog,
			final StringBuffer inputBuffer) {
		this.babyLuncher = babyLuncher;
		this.display = display;
		this.answer = answer;
		this.dialog = dialog;
		this.inputBuffer = inputBuffer;
	}
	public final void onClick(View v) {
		//如果输入的是正确答案，则进入（未输入或位数过多按错误答案处理）
		String typed = display.getText().toString().trim();
		// The text is compared as a BigInteger, so leading zeros still match ("007" equals 7). An
		// input too long for an int is simply unequal rather than overflowing.
		if (!"".equals(typed) && new BigInteger(typed).equals(BigInteger.valueOf(answer))) {

			//关闭密码框
			dialog.dismiss();
			//显示正确提示框
			AlertDialog alertDialog = new AlertDialog.Builder(babyLuncher)
					.create();
			alertDialog.show();
			Window window = alertDialog.getWindow();
			window.setContentView(R.layout.unlock_result_right);
		
		//线程内的执行，会在UI线程内
			new Handler().postDelayed(new PasscodeSuccessRunnable(this,alertDialog) , 2000);
		} else {
			// This local dialog shadows the field, and the passcode dialog stays open behind it.
			AlertDialog dialog = new AlertDialog.Builder(babyLuncher).create();
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(R.layout.unlock_result_wrong);
			// 重新输入
			Button reInput = (Button) window.findViewById(R.id.bt_ok);
			reInput.setOnClickListener(new PasscodeRetryListener(this,dialog, inputBuffer, display));

		}

	}
}
