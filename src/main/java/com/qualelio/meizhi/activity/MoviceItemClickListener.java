/*
 * Handles taps in the recommendation grid on the movie detail screen.
 */
package com.qualelio.meizhi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qualelio.meizhi.util.LogUtil;

final class MoviceItemClickListener implements AdapterView.OnItemClickListener {

	final MoviceDetail detail;

	MoviceItemClickListener(MoviceDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// When meizhiListId is set, the item's type chooses MoviceDetail, AppDetail or BookDetail,
		// and the current screen stays open beneath the new one.
		if (detail.meizhiListId != null) {
			LogUtil.logError("meizhilistid!=null", "从宝宝桌面进入的视频详情,GridView点击事件");
			int type = detail.itemList.get(position).getType();
			LogUtil.logError("--------", type + "---------");
			Intent intent = new Intent();
			intent.putExtra("appid", detail.itemList.get(position).getId());
			if (type == 1) {
				intent.setClass(detail,
						MoviceDetail.class);
			} else if (type == 2) {
				intent.setClass(detail,
						AppDetail.class);
			} else if (type == 3) {
				intent.setClass(detail,
						BookDetail.class);
			}
			detail.startActivity(intent);
		} else {
			detail.loadDetail(detail.itemList.get(position).getId());
			MoviceDetail.playButton.requestFocus();
			Intent intent = new Intent();
			intent.putExtra("appid", detail.itemList.get(position).getId());
			intent.setClass(detail, MoviceDetail.class);
			detail.startActivity(intent);
			detail.finish();
		}
	}

}
