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
	 * Episode episodeIndex - 1 is opened. For example, 3 opens list item 2 with number "2". An
	 * index of 0 would throw IndexOutOfBoundsException.
	 */
	public final void onClick(View view) {
		ImgDbHelper.getInstance(activity).deleteById(Integer.parseInt(activity.videoId));
		activity.videoView.stopPlayback();
		Intent intent = new Intent();
		intent.putExtra("id", String.valueOf(activity.videoId));
		intent.putExtra("moviceid", ((FileInfo) activity.movieData.getFiles()
				.get(episodeIndex - 1)).getUrl());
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
