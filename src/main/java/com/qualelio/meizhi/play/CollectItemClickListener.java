/*
 * Restarts the player on the episode tapped in the picker grid. It builds an intent for a new
 * player activity that carries the current video id, the tapped file's URL, its 1-based episode
 * number and the movie's icon, name and source. It starts that activity, finishes the current one
 * and closes both dialogs.
 */
package com.qualelio.meizhi.play;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qualelio.meizhi.model.FileInfo;

final class CollectItemClickListener implements AdapterView.OnItemClickListener {

    private final AlertDialog collectDialog;
    private final AlertDialog playDialog;
    final CollectDialogListener parent;

    /**
     * Field collectDialog holds the episode grid dialog, and playDialog holds the dialog that opened
     * it. Both are dismissed.
     */
    CollectItemClickListener(CollectDialogListener collectDialogListener, AlertDialog collectDialog, AlertDialog playDialog) {
        this.parent = collectDialogListener;
        this.collectDialog = collectDialog;
        this.playDialog = playDialog;
    }

    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        Intent intent = new Intent();
        intent.putExtra("id", String.valueOf(this.parent.activity.videoId));
        // Grid position i maps straight to list item i of the episodes loaded when the picker
        // opened, and the number sent is i + 1, so the third cell sends position 2's URL and "3".
        intent.putExtra("moviceid", ((FileInfo) parent.activity.episodes.get(i)).getUrl());
        intent.putExtra("movicesetnumber", String.valueOf(i + 1));
        intent.putExtra("moviceicon", this.parent.activity.movieIcon);
        intent.putExtra("movicetitle", this.parent.activity.movieData.getName());
        intent.putExtra("movicefrom", this.parent.activity.movieFrom);
        intent.setClass(this.parent.activity, Movie_PlayActivity.class);
        this.parent.activity.startActivity(intent);
        this.parent.activity.finish();
        this.collectDialog.dismiss();
        this.playDialog.dismiss();
    }
}
