/*
 * On click it dismisses its dialog, resumes the video and schedules the control hide, then hides
 * the controls at once.
 */
package com.qualelio.meizhi.play;

import android.app.AlertDialog;
import android.view.View;

final class ResumeClickListener implements View.OnClickListener {
	
	final Movie_PlayActivity activity;
    private final AlertDialog dialog;
    
    ResumeClickListener(Movie_PlayActivity movie_PlayActivity, AlertDialog alertDialog) {
		this.activity = movie_PlayActivity;
		this.dialog = alertDialog;
	}

	public final void onClick(View view) {
        dialog.dismiss();
        activity.videoView.start();
        activity.scheduleControlHide();
        activity.hideControls();
    }
}
