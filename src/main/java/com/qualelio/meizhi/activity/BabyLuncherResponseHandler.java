/*
 * Handles the launcher's app-list reply. The response text is parsed by AppInfo.parseAppsWithCache
 * into babyLuncher.babyList, and a non-empty list gets a new GridAdapter built with the launcher's
 * display options and attached to luncherGrid. For five items or fewer, the grid first switches to
 * wrap its content. A null or empty list leaves the grid untouched.
 */
package com.qualelio.meizhi.activity;

import com.norsarix.http.client.AsyncResponseHandler;
import android.view.ViewGroup;

import com.qualelio.meizhi.R;
import com.qualelio.meizhi.adapter.GridAdapter;
import com.qualelio.meizhi.model.AppInfo;
import com.qualelio.meizhi.util.LogUtil;

final class BabyLuncherResponseHandler extends AsyncResponseHandler {
	final BabyLuncher babyLuncher;
	
	BabyLuncherResponseHandler(final BabyLuncher luncher) {
		super();
		babyLuncher = luncher;
	}
	
	@Override
	public final void onSuccess(String response) {
		LogUtil.logError("BabyLuncherresponse", response);
		babyLuncher.babyList = AppInfo
				.parseAppsWithCache(response);
		if ((babyLuncher.babyList != null) && (babyLuncher.babyList.size() > 0)) {

			babyLuncher. meizhiAdapter = new GridAdapter(
					babyLuncher, babyLuncher.babyList, babyLuncher.displayOptions);
			babyLuncher.meizhiAdapter.notifyDataSetChanged();
			
			
			//数据不多于5个时gridview宽高改为自适应
			if (babyLuncher.meizhiAdapter.getCount() <= 5) {
				ViewGroup.LayoutParams params = babyLuncher. luncherGrid.getLayoutParams();
			    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		    	params.width =  ViewGroup.LayoutParams.WRAP_CONTENT;
		    	babyLuncher.luncherGrid.setLayoutParams(params);
				LogUtil.logError("meizhi_adapter的个数小于等于5个", "小于等于5个，将美知的gridview动态设置宽高");
					
			}
			
			babyLuncher.luncherGrid.setAdapter(babyLuncher. meizhiAdapter);
			// The selector is the same item_setting_selected drawable that the settings grid uses.
			babyLuncher.luncherGrid.setSelector(babyLuncher.getResources().getDrawable(
					R.drawable.item_setting_selected));
		}
	}
}
