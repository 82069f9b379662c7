/*
 * Handles item clicks in the recommendation list by opening a detail screen for the clicked entry,
 * passing its id as the "appid" extra and choosing the screen by its type.
 */
package com.qualelio.meizhi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class RecommendationItemClickListener implements AdapterView.OnItemClickListener {

	final RecommendationActivity activity;
	
	RecommendationItemClickListener(final RecommendationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		final Intent intent = new Intent();
		// Positions index recommendList directly, which matches the rows because
		// RecommendationResultCallback builds the adapter from that list.
		intent.putExtra("appid", activity.recommendList.get(position).getId());
		final int type = activity.recommendList.get(position).getType();
		// Type 1 maps to MoviceDetail, 2 to AppDetail and 3 to BookDetail.
		if (type == 1) {
			intent.setClass(activity.getActivity(), MoviceDetail.class);
		} else if (type == 2) {
			intent.setClass(activity.getActivity(), AppDetail.class);
		} else if (type == 3) {
			intent.setClass(activity.getActivity(), BookDetail.class);
		} else {
			return; // no detail screen for other types
		}
		activity.getActivity().startActivity(intent);
		
	}

}
