/*
 * Reacts to Back on a dialog shown over the player by closing that dialog, pausing the activity's
 * video and opening the activity's exit dialog in its place.
 */
package com.qualelio.meizhi.play;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {

	final Movie_PlayActivity activity;
	
    private final AlertDialog dialog;

    BackKeyListener(Movie_PlayActivity movie_PlayActivity, AlertDialog alertDialog) {
        this.activity = movie_PlayActivity;
        this.dialog = alertDialog;
    }

    public final boolean onKey(DialogInterface dialoginterface, int i,
                               KeyEvent keyevent) {
        boolean flag;
        // Only Back's key down is consumed, and only while the dialog is showing; Back's key up
        // and every other key return false and get the dialog's default handling.
        if (keyevent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyevent.getAction() == KeyEvent.ACTION_DOWN
                && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            activity.videoView.pause();
            activity.showExitDialog();
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }
}
