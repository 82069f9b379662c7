/*
 * Handles the back button of the baby delete dialog by dismissing that dialog only, leaving the
 * stored babies unchanged.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.view.View;

final class DelBabyCancelClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final DelBabyItemClickListener outer;

    DelBabyCancelClickListener(DelBabyItemClickListener delBabyItemClickListener,
            AlertDialog textDialog) {
        outer = delBabyItemClickListener;
        dialog = textDialog;
    }

    @Override
    public final void onClick(View arg0) {
        dialog.dismiss();
    }
}
