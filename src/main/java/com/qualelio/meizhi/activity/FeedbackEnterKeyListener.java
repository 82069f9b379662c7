package com.qualelio.meizhi.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class FeedbackEnterKeyListener implements View.OnKeyListener {
    final FeedbackActivity activity;

    FeedbackEnterKeyListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean flag = false;
        // Enter toggles the soft keyboard once, on its key-down. Returning true consumes both
        // key-down and key-up, so the view does not handle them.
        if ((keyCode == KeyEvent.KEYCODE_ENTER)){
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                activity.inputMethodManager.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            flag = true;
        }
        return flag;
    }
}
