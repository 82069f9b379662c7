/*
 * Opens the episode picker. It refreshes the detail screen's episode list from its movie info and
 * shows a dialog with a grid of every episode, titled with the count. It then scrolls to the
 * last-watched episode and passes picks to EpisodeItemClickListener.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.qualelio.meizhi.R;
import com.qualelio.meizhi.adapter.CollectAdapter;

final class EpisodeSelectClickListener implements View.OnClickListener {

	final MoviceDetail detail;

	EpisodeSelectClickListener(MoviceDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void onClick(View v) {
		detail.movieList = detail.movieInfo.getFiles();
		final AlertDialog dialog = new AlertDialog.Builder(detail).create();
		// The dialog is shown first so that its window exists; setting the content view afterwards
		// replaces the default dialog layout.
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setContentView(R.layout.collect_dialog);
		TextView collectTitle = (TextView) dialogWindow
				.findViewById(R.id.collect_title);
		detail.episodeGridView = (GridView) dialogWindow
				.findViewById(R.id.collect_gridView);
		collectTitle.setText("总共" + detail.movieList.size() + "集");
		detail.episodeAdapter = new CollectAdapter(detail,
				detail.movieList);
		detail.episodeGridView.setAdapter(detail.episodeAdapter);
		int currentSetNum;
		// currentSetNumber holds a one-based episode as text, so "3" selects grid position 2.
		if (!"".equals(MoviceDetail.currentSetNumber)) {
			currentSetNum = Integer.valueOf(MoviceDetail.currentSetNumber);
		} else {
			currentSetNum = 0;
		}
		detail.episodeGridView.setSelection(currentSetNum - 1);
		detail.episodeGridView
				.setOnItemClickListener(new EpisodeItemClickListener(this,
						dialog));
	}

}
