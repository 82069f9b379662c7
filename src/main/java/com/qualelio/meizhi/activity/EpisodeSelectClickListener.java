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
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setContentView(R.layout.collect_dialog);
		TextView collectTitle = (TextView) dialogWindow
				.findViewById(R.id.collect_title);
		detail.sideGridView = (GridView) dialogWindow
				.findViewById(R.id.collect_gridView);
		collectTitle.setText("总共" + detail.movieList.size() + "集");
		detail.detailAdapter = new CollectAdapter(detail,
				detail.movieList);
		detail.sideGridView.setAdapter(detail.detailAdapter);
		int currentSetNum;
		if (!"".equals(MoviceDetail.currentSetNumber)) {
			currentSetNum = Integer.valueOf(MoviceDetail.currentSetNumber);
		} else {
			currentSetNum = 0;
		}
		detail.sideGridView.setSelection(currentSetNum - 1);
		detail.sideGridView
				.setOnItemClickListener(new EpisodeItemClickListener(this,
						dialog));
	}

}
