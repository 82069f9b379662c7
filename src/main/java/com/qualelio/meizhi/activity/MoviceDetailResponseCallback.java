/*
 * Populates the movie detail screen from the detail response. It parses the response into
 * movieInfo, fills the text, rating and poster views, sets up the play and episode buttons from
 * the number of files, and then starts loading recommendations. The play button's episode comes
 * from the number stored in the database for this content id and type. That value is kept in the
 * static currentSetNumber, which the play and episode-picker listeners also read.
 */
package com.qualelio.meizhi.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.norsarix.http.client.AsyncResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualelio.meizhi.database.ImgDbHelper;
import com.qualelio.meizhi.model.AppInfo;
import com.qualelio.meizhi.util.LogUtil;

final class MoviceDetailResponseCallback extends AsyncResponseHandler {

	final MoviceDetail detail;
	private final int contentId;

	MoviceDetailResponseCallback(MoviceDetail detail, int contentId) {
		this.detail = detail;
		this.contentId = contentId;
	}

	@Override
	public final void onSuccess(String response) {
		LogUtil.logError("response", response);
		detail.movieInfo = AppInfo.parseAppDetail(response);
		detail.nameText.setText(detail.movieInfo.getName());
		detail.dateText.setText(detail.movieInfo.getPublishTime());
		detail.typeText.setText(detail.movieInfo.getCategory());
		detail.summaryText.setText(detail.movieInfo.getIntro());
		detail.ratingBar.setRating(detail.movieInfo.getRecNum());
		ImageLoader.getInstance().displayImage(detail.movieInfo.getPic(),
				detail.iconView);

		// Zero or one file is treated as a single video: the episode button is hidden, though
		// INVISIBLE keeps its space, and the play button simply reads play.
		if (detail.movieInfo.getFiles().size() <= 1) {
			detail.collectButton.setVisibility(View.INVISIBLE);
			MoviceDetail.playButton.setVisibility(View.VISIBLE);
			MoviceDetail.playButton.setText(" 播   放  ");
		} else {
			detail.collectButton.setVisibility(View.VISIBLE);
			MoviceDetail.playButton.setVisibility(View.VISIBLE);
			MoviceDetail.currentSetNumber = ImgDbHelper.getInstance(detail).getSetNumber(
					String.valueOf(contentId), detail.movieInfo.getType());
			LogUtil.logError("MoviceDetail", "查询出的级数为：==========" + MoviceDetail.currentSetNumber);
			// An empty stored number means no episode was recorded, so the button offers episode
			// 1; a stored "4" labels it episode 4.
			if ("".equals(MoviceDetail.currentSetNumber)) {
				LogUtil.logError("MoviceDetail", "查询出的级数为null");
				MoviceDetail.playButton.setText("第   1   集");
			} else {
				MoviceDetail.playButton.setText("第  " + MoviceDetail.currentSetNumber + " 集");
			}
			detail.collectButton.setText("选    集");
		}
		detail.loadRecommend(detail.movieInfo);
		// A non-empty query on the first file shows the question view, which then fades out over
		// seven seconds and is hidden by FadeAnimationListener.
		if (!detail.movieInfo.getFiles().isEmpty() && !"".equals(detail.movieInfo.getFiles().get(0).getQuery())
				&& detail.movieInfo.getFiles().get(0).getQuery() != null) {
			detail.questionView.setVisibility(View.VISIBLE);
			AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
			fadeOut.setDuration(7000);
			detail.questionView.startAnimation(fadeOut);
			fadeOut.setAnimationListener(new FadeAnimationListener(this));
		} else {
			detail.questionView.setVisibility(View.GONE);
		}
	}
}
