/*
 * Closes its dialog on click, then calls the activity's onDestroy directly and only after that
 * finishes the activity, so the work in onDestroy runs before the finish starts.
 */
package com.qualelio.meizhi.play;

import android.app.AlertDialog;
import android.view.View;

final class ExitClickListener implements View.OnClickListener {
	
	final Movie_PlayActivity activity;
    private final AlertDialog dialog;

    ExitClickListener(Movie_PlayActivity movie_PlayActivity, AlertDialog alertDialog) {
        this.activity = movie_PlayActivity;
        this.dialog = alertDialog;
    }

    public final void onClick(View view) {
        dialog.dismiss();
        activity.onDestroy();
        activity.finish();
    }
}
