/*
 * Digit 2 key of the on-screen passcode pad. It appends "2" to the passcode buffer it was given
 * and redraws the TextView with the whole buffer, e.g. "13" becomes "132".
 */
package com.qualelio.meizhi.activity;

import android.view.View;
import android.widget.TextView;

/**
 * 数字软键盘2
 */
final class PasscodeKey2Listener implements View.OnClickListener {
    private final StringBuffer buffer;
    private final TextView view;
    final BabyLuncher luncher;

    PasscodeKey2Listener(BabyLuncher babyLuncher, StringBuffer passwordBuffer, TextView textView) {
        luncher = babyLuncher;
        buffer = passwordBuffer;
        view = textView;
    }

    @Override
    public final void onClick(View arg0) {
        buffer.append("2");
        
        view.setText(buffer.toString());
        
    }
}
