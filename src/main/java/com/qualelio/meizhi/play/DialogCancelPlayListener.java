package com.qualelio.meizhi.play;

import android.app.AlertDialog;
import android.view.View;

final class DialogCancelPlayListener implements View.OnClickListener {

	final Movie_PlayActivity activity;
	
    private final AlertDialog dialog;

    DialogCancelPlayListener(Movie_PlayActivity movie_PlayActivity, AlertDialog alertDialog) {
        this.activity = movie_PlayActivity;
        this.dialog = alertDialog;
    }

    /**
     * cancel() lets any cancel listener run. start() resumes, or defers until prepare.
     */
    public final void onClick(View view) {
        dialog.cancel();
        activity.videoView.start();
        activity.scheduleControlHide();
    }
}
