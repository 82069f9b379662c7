/*
 * Closes its dialog and finishes the player activity on click, without stopping the video or
 * calling anything else on the activity first.
 */
package com.qualelio.meizhi.play;

import android.app.AlertDialog;
import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	
	final Movie_PlayActivity activity;
    private final AlertDialog dialog;

    FinishClickListener(Movie_PlayActivity movie_PlayActivity, AlertDialog alertDialog) {
        this.activity = movie_PlayActivity;
        this.dialog = alertDialog;
    }

    public final void onClick(View view) {
        dialog.dismiss();
        activity.finish();
    }
}
