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
        // Enter toggles the soft keyboard. Returning true consumes the key, so the view does not
        // handle it.
        if ((keyCode == KeyEvent.KEYCODE_ENTER)){
            activity.inputMethodManager.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
                    InputMethodManager.HIDE_NOT_ALWAYS);
            flag = true;
        }
        return flag;
    }
}
