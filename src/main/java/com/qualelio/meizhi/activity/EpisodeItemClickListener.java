package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class EpisodeItemClickListener implements AdapterView.OnItemClickListener {

	final EpisodeSelectClickListener parent;
	private final AlertDialog dialog;

	EpisodeItemClickListener(EpisodeSelectClickListener parent,
			AlertDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		this.parent.detail.openPlayer(this.parent.detail.movieList.get(position)
				.getUrl(), String.valueOf(position + 1), this.parent.detail
				.movieInfo.getPic(), this.parent.detail.movieList.get(position)
				.getFrom());
		dialog.dismiss();
	}
}
