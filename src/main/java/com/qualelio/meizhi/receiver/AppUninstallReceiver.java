/*
 * On a package-removed broadcast, rebuilds the uninstall screen's list while that screen's grid
 * exists. It reloads non-system packages into a new adapter, selects the first item and reattaches
 * a selection listener that reads this receiver's adapter field.
 */
package com.qualelio.meizhi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualelio.meizhi.activity.AppUninstall;
import com.qualelio.meizhi.adapter.AppListAdapter;
import com.qualelio.meizhi.util.PackageHelper;

public  class AppUninstallReceiver extends BroadcastReceiver{
	AppListAdapter adapter=null;
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)){
			
			if(AppUninstall.appGrid!=null){
			
				if(AppUninstall.installedApps!=null){
					// Empties the old list in place before the shared reference is replaced.
					AppUninstall.installedApps.clear();
				}
				AppUninstall.installedApps=PackageHelper.getNonSystemPackages(context);
				
				adapter = new AppListAdapter(context,  AppUninstall.installedApps);
				AppUninstall.appGrid.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				adapter.selectItem(0);	
				AppUninstall.appGrid.setOnItemSelectedListener(new SpinnerSelectionListener(this));

			}
		}
	
	}
}
