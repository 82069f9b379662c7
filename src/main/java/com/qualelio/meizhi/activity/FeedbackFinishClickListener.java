/*
 * Handles OK on the feedback success dialog: it dismisses the dialog, then finishes the
 * FeedbackActivity reached through the owning FeedbackResponseHandler.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.view.View;

final class FeedbackFinishClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final FeedbackResponseHandler outer;

    FeedbackFinishClickListener(FeedbackResponseHandler feedbackResponseHandler, AlertDialog textDialog) {
        outer = feedbackResponseHandler;
        dialog = textDialog;
    }

    @Override
    public final void onClick(View arg0) {
        dialog.dismiss();
        // 提交成功后关闭反馈页面
        outer.activity.finish();
    }
}
