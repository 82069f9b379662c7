/*
 * Opens the detail screen for a tapped grid item, choosing the activity from the item's type and
 * passing the item's id as the "appid" extra. Each tap is also reported as a "meizhi_item"
 * statistics event labelled with the item's name.
 */
package com.qualelio.meizhi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;
import com.qualelio.meizhi.util.LogUtil;

final class MeizhiItemClickListener implements AdapterView.OnItemClickListener {

	final MeizhiActivity activity;

	MeizhiItemClickListener(MeizhiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		StatService.onEvent(activity.getActivity().getApplicationContext(), "meizhi_item", activity.dataList.get(position).getName() + "", 1);
		int type = activity.dataList.get(position).getType();
		LogUtil.logError("--------", type + "---------");
		Intent intent = new Intent();
		intent.putExtra("appid", activity.dataList.get(position).getId());
		// Type 1 opens MoviceDetail, 2 opens AppDetail and 3 opens BookDetail; any other type
		// returns before anything is started.
		if(type == 1){
			intent.setClass(activity.getActivity(), MoviceDetail.class);
		}else if(type == 2){
			intent.setClass(activity.getActivity(), AppDetail.class);
		}else if (type ==3) {
			intent.setClass(activity.getActivity(), BookDetail.class);
		}else {
			return; // 其他类型没有详情页
		}
		activity.getActivity().startActivity(intent);
	}
}
