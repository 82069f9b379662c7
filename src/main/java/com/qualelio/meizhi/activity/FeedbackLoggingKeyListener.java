/*
 * Key listener for the feedback screen. It logs every key code it receives and, for Enter, toggles
 * the soft keyboard through the activity's InputMethodManager.
 */
package com.qualelio.meizhi.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qualelio.meizhi.util.LogUtil;

final class FeedbackLoggingKeyListener implements View.OnKeyListener {
    final FeedbackActivity activity;

    FeedbackLoggingKeyListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean flag = false;
        // Logging runs before the Enter check, so keys passed through unhandled are logged as
        // well. Both down and up events are logged.
        LogUtil.logError("keyCode", keyCode + "");
        // Enter toggles the soft keyboard on its key-down; down and up are consumed. Other keys pass
        // through.
        if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                activity.inputMethodManager.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            flag = true;
        }
        return flag;
    }
}
