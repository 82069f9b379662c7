/*
 * Swaps the recommendation list's selector drawable with focus, using recommend_item_bg while
 * focused and recommend_item_bg_1 after focus leaves, so the highlighted row looks different when
 * the list is unfocused.
 */
package com.qualelio.meizhi.activity;

import android.view.View;

import com.qualelio.meizhi.R;
import com.qualelio.meizhi.util.LogUtil;

final class RecommendationFocusListener implements View.OnFocusChangeListener {

	final RecommendationActivity activity;
	
	RecommendationFocusListener(final RecommendationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
			LogUtil.logError("recomment_listView", "recomment_listView获取到了焦点");
			activity.listView
			.setSelector(R.drawable.recommend_item_bg);
		} else {
			LogUtil.logError("recomment_listView", "recomment_listView失去焦点");
			activity.listView
			.setSelector(R.drawable.recommend_item_bg_1);
		}
	}

}
