/*
 * Refreshes the baby lists from the database for whichever of the two grids, BabyManager's and
 * DelBaby's, is currently non-null. It reacts to any broadcast it is registered for, since the
 * action is only logged. Each refresh clears the old shared list, reloads all rows and installs a
 * fresh adapter.
 */
package com.qualelio.meizhi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualelio.meizhi.activity.BabyManager;
import com.qualelio.meizhi.activity.DelBaby;
import com.qualelio.meizhi.adapter.BabyDeleteAdapter;
import com.qualelio.meizhi.adapter.SettingAdapter;
import com.qualelio.meizhi.database.BabyDbHelper;
import com.qualelio.meizhi.util.LogUtil;

/**
 * 更新界面
 */
public class FlushUIReceiver extends BroadcastReceiver {
	private SettingAdapter babyAdapter;
	private BabyDeleteAdapter delBabyAdapter;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.logError("FlushUIReceiver", "收到了添加广播"+intent.getAction());
		if(BabyManager.babyGrid!=null){
			//宝宝集合
			if(BabyManager.babies!=null){
				BabyManager.babies.clear();
			}
			
			// Each call builds a new adapter; the field keeps only the latest one.
			BabyManager.babies = BabyDbHelper.getInstance(context).getAll();
			babyAdapter = new SettingAdapter(context, BabyManager.babies);
			BabyManager.babyGrid.setAdapter(babyAdapter);
			babyAdapter.notifyDataSetChanged();		
		}
		
		if(DelBaby.deleteGrid!=null){
			//宝宝集合
			if(DelBaby.babies!=null){
				DelBaby.babies.clear();
			}		
			DelBaby.babies = BabyDbHelper.getInstance(context).getAll();
			delBabyAdapter = new BabyDeleteAdapter(context, DelBaby.babies);
			DelBaby.deleteGrid.setAdapter(delBabyAdapter);
			delBabyAdapter.notifyDataSetChanged();	
		}	
	}

}
