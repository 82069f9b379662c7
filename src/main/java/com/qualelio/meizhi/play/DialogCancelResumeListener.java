/*
 * Cancels its dialog and resumes the activity's video on click, then asks the activity to schedule
 * hiding the controls. Cancelling, unlike dismissing, also fires the dialog's cancel listener if
 * one is set.
 */
package com.qualelio.meizhi.play;

import android.app.AlertDialog;
import android.view.View;

final class DialogCancelResumeListener implements View.OnClickListener {

	final Movie_PlayActivity activity;
    private final AlertDialog dialog;

    DialogCancelResumeListener(Movie_PlayActivity movie_PlayActivity, AlertDialog alertDialog) {
        this.activity = movie_PlayActivity;
        this.dialog = alertDialog;
    }

    public final void onClick(View view) {
        dialog.cancel();
        activity.videoView.start();
        activity.scheduleControlHide();
    }
}
