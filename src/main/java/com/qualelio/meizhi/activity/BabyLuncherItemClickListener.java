/*
 * Opens a detail screen for the tapped launcher grid item. The item's type picks the target
 * activity, and the item id and the current baby's link go along as "appid" and "meizhilistid"
 * extras.
 */
package com.qualelio.meizhi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qualelio.meizhi.util.LogUtil;

final class BabyLuncherItemClickListener implements
		AdapterView.OnItemClickListener {
	final BabyLuncher babyLuncher;

	BabyLuncherItemClickListener(final BabyLuncher luncher) {
		babyLuncher = luncher;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// position indexes babyLuncher.babyList, so the grid must be backed by that same list.
		int type = babyLuncher.babyList.get(position).getType();
		LogUtil.logError("--------", type+"---------");

		Intent intent = new Intent();

		intent.putExtra("appid", babyLuncher.babyList.get(position).getId());
		intent.putExtra("meizhilistid", babyLuncher.baby.getLink());
		// The type selects the screen: 1 gives movie detail, 2 app detail, 3 book detail.
		if (type == 1) {
			// 各节目详情界面
			intent.setClass(babyLuncher, MoviceDetail.class);

		} else if (type == 2) {
			intent.setClass(babyLuncher, AppDetail.class);

		} else if (type == 3) {

			intent.setClass(babyLuncher, BookDetail.class);
		}

		babyLuncher.startActivity(intent);
	}
}
