/*
 * When its view gains focus, sets IndexActivity.scrolling so the auto-scroll runnable stops
 * advancing, and switches layerTopBg to the selected image.
 */
package com.qualelio.meizhi.activity;

import android.view.View;

import com.qualelio.meizhi.R;

final class IndexFocusOnListener implements View.OnFocusChangeListener {
    final IndexActivity activity;

    IndexFocusOnListener(IndexActivity indexActivity) {
        activity = indexActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.scrolling = true;
            activity.layerTopBg.setImageResource(R.drawable.item_price_selected);
        }
    }
}
