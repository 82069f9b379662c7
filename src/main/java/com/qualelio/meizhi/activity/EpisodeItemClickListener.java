/*
 * Handles a tap in the episode picker grid by playing the chosen episode and then closing the
 * picker dialog.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class EpisodeItemClickListener implements AdapterView.OnItemClickListener {

	final EpisodeSelectClickListener selectListener;
	private final AlertDialog dialog;

	EpisodeItemClickListener(EpisodeSelectClickListener selectListener,
			AlertDialog dialog) {
		this.selectListener = selectListener;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Position is zero-based and the episode label is one-based: tapping the third cell
		// (position 2) plays movieList[2] with label "3", the show's poster and that file's
		// source.
		selectListener.detail.openPlayer(selectListener.detail.movieList.get(position)
				.getUrl(), String.valueOf(position + 1), selectListener.detail
				.movieInfo.getPic(), selectListener.detail.movieList.get(position)
				.getFrom());
		dialog.dismiss();
	}
}
