/*
 * Grid selection listener for MeizhiActivity. Each selection sets the grid's selected-item
 * drawable and shows the 1-based position in pageText; for example, position 0 shows "1". Losing
 * the selection changes nothing.
 */
package com.qualelio.meizhi.activity;

import android.view.View;
import android.widget.AdapterView;

import com.qualelio.meizhi.R;

final class MeizhiItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final MeizhiActivity activity;

	MeizhiItemSelectedListener(MeizhiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		activity.gridView.setSelector(activity.getResources().getDrawable(
				R.drawable.item_bg_selected));
		activity.pageText.setText(String.valueOf(position + 1));
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
