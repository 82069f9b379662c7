/*
 * Moves focus down to the recommendation grid when D-pad down is pressed on the view this listener
 * is attached to.
 */
package com.qualelio.meizhi.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * 图书详情推荐应用的GridView按键监听,按向下键时focus转移
 */
final class BookDetailKeyListener implements View.OnKeyListener {
    final BookDetail detail;

    BookDetailKeyListener(BookDetail bookDetail) {
        detail = bookDetail;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // The key is consumed only while playButton is focusable. Otherwise false is returned
            // and the default focus search handles it.
            if (detail.playButton.isFocusable()) {
                detail.detailGrid.requestFocus();
                return true;
            }
        }

        return false;
    }
}
