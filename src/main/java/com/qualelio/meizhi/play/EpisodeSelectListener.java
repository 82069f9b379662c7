package com.qualelio.meizhi.play;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.qualelio.meizhi.database.ImgDbHelper;
import com.qualelio.meizhi.model.FileInfo;

final class EpisodeSelectListener implements View.OnClickListener {
	
	final Movie_PlayActivity activity;
	
    private final int episodeIndex;
    private final AlertDialog dialog;
    
    EpisodeSelectListener(Movie_PlayActivity movie_PlayActivity, int index, AlertDialog alertDialog) {
		this.activity = movie_PlayActivity;
		this.episodeIndex = index;
		this.dialog = alertDialog;
	}

	/**
	 * videoId must parse as an int, or parseInt throws NumberFormatException.
	 */
	public final void onClick(View view) {
		ImgDbHelper.getInstance(activity).deleteById(Integer.parseInt(activity.videoId));
		// Playback stops before the replacement activity starts, so the old player is released
		// first.
		activity.videoView.stopPlayback();
		// After the last episode there is no next one: the player closes, as it does when the last
		// episode ends without a quiz.
		if (episodeIndex > activity.movieData.getFiles().size()) {
			activity.finish();
			dialog.dismiss();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("id", String.valueOf(activity.videoId));
		// episodeIndex is the 1-based number of the next episode, so its list index is one less.
		intent.putExtra("moviceid", ((FileInfo) activity.movieData.getFiles()
				.get(episodeIndex - 1)).getUrl());
		intent.putExtra("movicesetnumber", String.valueOf(episodeIndex));
		intent.putExtra("moviceicon", activity.movieIcon);
		intent.putExtra("movicetitle", activity.movieData.getName());
		intent.putExtra("movicefrom", activity.movieFrom);
		intent.setClass(activity, Movie_PlayActivity.class);
		activity.startActivity(intent);
		activity.finish();
		dialog.dismiss();
	}
}
