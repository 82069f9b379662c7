/*
 * Starts playback from the movie detail screen and reports each press as a statistics event named
 * after the video's title.
 */
package com.qualelio.meizhi.activity;

import android.view.View;

import com.baidu.mobstat.StatService;
import com.qualelio.meizhi.util.LogUtil;

final class PlayClickListener implements View.OnClickListener {

	final MoviceDetail detail;

	PlayClickListener(MoviceDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void onClick(View v) {
		StatService.onEvent(detail.getApplicationContext(), "视频播放", detail.movieInfo.getName() + "");
		LogUtil.logError("MoviceDetail", "视频集数=========" + detail.movieInfo.getFiles().size());
		// No files means nothing is played. One file plays with an empty episode label. With
		// several files, an empty currentSetNumber plays file 0 labelled "1"; otherwise the stored
		// one-based number picks the file, so "3" plays files.get(2) labelled "3".
		if (detail.movieInfo.getFiles().isEmpty()) {
			return;
		} else if (detail.movieInfo.getFiles().size() == 1) {
			LogUtil.logError("MoviceDetail", "app.getFiles().size() == 1");
			detail.openPlayer(detail.movieInfo.getFiles().get(0).getUrl(), "",
					detail.movieInfo.getPic(), detail.movieInfo.getFiles().get(0)
							.getFrom());
		} else if ("".equals(MoviceDetail.currentSetNumber)) {
			LogUtil.logError("MoviceDetail", "IF NULL ");
			detail.openPlayer(detail.movieInfo.getFiles().get(0).getUrl(), "1",
					detail.movieInfo.getPic(), detail.movieInfo.getFiles().get(0)
							.getFrom());
		} else {
			LogUtil.logError("MoviceDetail", "IF NOT NULL");
			detail.openPlayer(detail.movieInfo.getFiles().get(Integer.parseInt(MoviceDetail.currentSetNumber) - 1).getUrl(), MoviceDetail.currentSetNumber,
					detail.movieInfo.getPic(), detail.movieInfo.getFiles().get(Integer.parseInt(MoviceDetail.currentSetNumber) - 1)
							.getFrom());
		}
	}
}
