/*
 * Replays the episode before episodeIndex on click. It deletes the video's stored record by its
 * numeric id and stops playback. It then starts a new player activity with the same extras the
 * episode picker sends, finishes this activity and dismisses the dialog.
 */
package com.qualelio.meizhi.play;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.qualelio.meizhi.database.ImgDbHelper;
import com.qualelio.meizhi.model.FileInfo;

final class PreviousEpisodeSelectListener implements View.OnClickListener {
	
	final Movie_PlayActivity activity;
    private final int episodeIndex;
    private final AlertDialog dialog;
    
    PreviousEpisodeSelectListener(Movie_PlayActivity movie_PlayActivity, int index, AlertDialog alertDialog) {
		this.activity = movie_PlayActivity;
		this.episodeIndex = index;
		this.dialog = alertDialog;
	}

	/**
	 * episodeIndex is the 1-based number of the episode after the one that ended, so episode
	 * episodeIndex - 1 is replayed. For example, 3 opens list item 1 with number "2".
	 */
	public final void onClick(View view) {
		// videoId must parse as an int, or NumberFormatException is thrown before playback stops.
		ImgDbHelper.getInstance(activity).deleteById(Integer.parseInt(activity.videoId));
		// stopPlayback releases the old player before the new activity is started.
		activity.videoView.stopPlayback();
		Intent intent = new Intent();
		intent.putExtra("id", String.valueOf(activity.videoId));
		intent.putExtra("moviceid", ((FileInfo) activity.movieData.getFiles()
				.get(episodeIndex - 2)).getUrl());
		intent.putExtra("movicesetnumber", String.valueOf(episodeIndex - 1));
		intent.putExtra("moviceicon", activity.movieIcon);
		intent.putExtra("movicetitle", activity.movieData.getName());
		intent.putExtra("movicefrom", activity.movieFrom);
		intent.setClass(activity, Movie_PlayActivity.class);
		activity.startActivity(intent);
		activity.finish();
		dialog.dismiss();
	}
}
