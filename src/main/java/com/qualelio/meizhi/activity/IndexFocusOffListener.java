/*
 * When its view gains focus, clears IndexActivity.scrolling so auto-scroll steps resume, and
 * switches layerTopBg to the unselected image. Losing focus does nothing.
 */
package com.qualelio.meizhi.activity;

import android.view.View;

import com.qualelio.meizhi.R;

final class IndexFocusOffListener implements View.OnFocusChangeListener {
    final IndexActivity activity;

    IndexFocusOffListener(IndexActivity indexActivity) {
        activity = indexActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.scrolling = false;
            activity.layerTopBg.setImageResource(R.drawable.item_price_unselected);
        }
    }
}
