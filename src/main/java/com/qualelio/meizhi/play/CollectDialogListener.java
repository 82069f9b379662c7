/*
 * Opens an episode picker on click. It loads the movie's file list into the activity and shows a
 * new dialog with a grid of episodes and a title that holds the episode count. It then scrolls the
 * grid to the episode now playing. A tap in the grid goes to a listener that holds both the new
 * dialog and the dialog this click came from, so both can be closed together.
 */
package com.qualelio.meizhi.play;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.qualelio.meizhi.R;
import com.qualelio.meizhi.adapter.CollectAdapter;

final class CollectDialogListener implements View.OnClickListener {
	
	final Movie_PlayActivity activity;
    private final AlertDialog dialog;

    CollectDialogListener(Movie_PlayActivity movie_PlayActivity, AlertDialog alertDialog) {
        this.activity = movie_PlayActivity;
        this.dialog = alertDialog;
    }

    public final void onClick(View view) {
		activity.episodes = activity.movieData.getFiles();
		AlertDialog collectDialog = (new AlertDialog.Builder(activity)).create();
		collectDialog.show();
		Window collectWindow = collectDialog.getWindow();
		collectWindow.setContentView(R.layout.collect_dialog);
		activity.episodeGrid = (GridView) collectWindow.findViewById(R.id.collect_gridView);
		activity.episodeAdapter = new CollectAdapter(activity, activity.episodes);
		((TextView) collectWindow.findViewById(R.id.collect_title)).setText("\u603b\u5171"
				+ activity.episodes.size() + "\u96c6");
		activity.episodeGrid.setAdapter(activity.episodeAdapter);
		// setNumber is the 1-based episode number as text, so episode 3 selects grid position 2; a
		// value that isn't numeric throws NumberFormatException.
		activity.episodeGrid.setSelection(Integer
				.parseInt(activity.setNumber) - 1);
		activity.episodeGrid.setOnItemClickListener(new CollectItemClickListener(
				this, collectDialog, dialog));
	}
}
