/*
 * Lists the installed non-system apps in a grid, and tapping one opens the system uninstall screen
 * for that package. onCreate decodes a background, rebuilds the static package list and adapter,
 * selects the first item, and attaches click and selection listeners. onDestroy recycles the
 * bitmap and clears and drops the shared list.
 */
package com.qualelio.meizhi.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.qualelio.meizhi.BaseActivity;
import com.qualelio.meizhi.R;
import com.qualelio.meizhi.adapter.AppListAdapter;
import com.qualelio.meizhi.util.LogUtil;
import com.qualelio.meizhi.util.PackageHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AppUninstall extends BaseActivity implements AdapterView.OnItemClickListener {
	private ImageView bgView;
	private Bitmap bgBitmap = null;
	public static GridView appGrid = null;
	/**
	 * Static and shared by all instances; it is rebuilt in each onCreate and emptied in onDestroy.
	 */
	public static List installedApps = null;
	public static AppListAdapter uninstallAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_uninstall);
		bgView = (ImageView) findViewById(R.id.appuninstall_bg);
		InputStream is = getResources().openRawResource(R.drawable.mybuy_bg);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = 2;
		bgBitmap = BitmapFactory.decodeStream(is, null, options);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		bgView.setImageBitmap(bgBitmap);
		
		appGrid = (GridView) findViewById(R.id.app_uninstall_gridview);
		if(installedApps != null){
			installedApps.clear();
		}
		installedApps = PackageHelper.getNonSystemPackages(this);
		LogUtil.logError("应用数量", installedApps.size() + "==============");
		uninstallAdapter = new AppListAdapter(this, installedApps);
		uninstallAdapter.notifyDataSetChanged();
		appGrid.setAdapter(uninstallAdapter);

		appGrid.setSelector(getResources().getDrawable(
				R.drawable.item_setting_selected));
		appGrid.setOnItemClickListener(this);
		// The adapter is told to select position 0, and the second notify redraws the grid with
		// that choice.
		uninstallAdapter.selectItem(0);

		uninstallAdapter.notifyDataSetChanged();

		appGrid.setOnItemSelectedListener(new AppUninstallSelectListener(this));

	}

	@Override
	protected void onDestroy() {
		AppUninstall.this.finish();
		if (bgBitmap != null && !bgBitmap.isRecycled()) {
			bgBitmap.recycle();
			System.gc();
		}
		if (installedApps != null) {
			// Cleared and nulled so a later onCreate starts from a fresh list.
			installedApps.clear();
			installedApps = null;
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// A URI such as "package:com.example.app" tells ACTION_DELETE which package to uninstall.
		Uri packageUri = Uri
				.parse("package:"
						+ ((PackageInfo) installedApps.get(pos)).packageName);
		Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
		startActivity(intent);

	}

}
