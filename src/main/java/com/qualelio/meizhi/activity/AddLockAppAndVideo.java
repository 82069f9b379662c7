/*
 * Lets the user pick media items and installed apps to lock, then hands the picks back to the
 * calling screen. onCreate reads earlier picks from intent extras, decodes a background image,
 * requests the media list when the network is up, and fills the app grid from the non-system
 * packages. The app adapter gets the shared appChecked map and, if any, a list of package names to
 * preselect. Pressing OK gathers every key mapped to true in meizhiChecked and appChecked. If both
 * lists are empty it shows a dialog; otherwise it returns them with result code 10 and finishes.
 */
package com.qualelio.meizhi.activity;

import com.norsarix.http.client.RequestParams;
import com.norsarix.http.client.AsyncHttpClient;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qualelio.meizhi.BaseActivity;
import com.qualelio.meizhi.R;
import com.qualelio.meizhi.adapter.AppSelectAdapter;
import com.qualelio.meizhi.adapter.BabyLockAdapter;
import com.qualelio.meizhi.model.AppInfo;
import com.qualelio.meizhi.net.NetworkUtils;
import com.qualelio.meizhi.util.LogUtil;
import com.qualelio.meizhi.util.PackageHelper;
import com.qualelio.meizhi.view.UpdateLoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

public class AddLockAppAndVideo extends BaseActivity implements View.OnClickListener {
	private Bitmap backgroundBitmap;
	private TextView addProjectText;
	private ImageView backgroundView;
	private Button okButton;
	BabyLockAdapter meizhiAdapter;
	DisplayImageOptions imageOptions;
	AppSelectAdapter appAdapter;
	UpdateLoadingDialog loadingDialog;
	GridView lockMeizhiGrid;
	/**
	 * Built only when the comma-separated extra is non-empty; it holds the parsed Integer ids,
	 * e.g. "3,17" becomes [3, 17].
	 */
	ArrayList meizhiIdList;
	/**
	 * Maps a media id to its checked flag; onClick returns only the keys whose value is true.
	 */
	HashMap meizhiChecked = new HashMap<Integer, Boolean>();
	private GridView lockAppGrid;
	ArrayList meizhiIds;
	private ArrayList appPackNames;
	/**
	 * Static, so every instance shares it; onCreate clears the old list and then replaces it with
	 * a fresh package list.
	 */
	public static List<PackageInfo> installedApps = null;
	private List packNameList;// 宝宝管家已经设置过的包名
	List<AppInfo> meizhiItems;// 美知返回的数据
	/** 宝宝管家已锁定的美知id **/
	String babyManagerLunch;
	/** 宝宝管家已锁定的应用包名 **/
	private String babyManagerPackName;
	/** 应用列表用户勾选的应用 **/
	private HashMap appChecked = new HashMap<String, Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_appandvideo);
		Intent intent = getIntent();
		// Each extra is null when the caller did not pass it, so every use below is guarded.
		meizhiIds = intent.getIntegerArrayListExtra("meizhilist");
		if (meizhiIds != null) {
			for (int i = 0; i < meizhiIds.size(); i++) {
				LogUtil.logError("meizhilist-----intent",
						meizhiIds.get(i) + "=====================");
			}
		}
		appPackNames = intent.getStringArrayListExtra("apppackname");
		if (appPackNames != null) {
			for (int i = 0; i < appPackNames.size(); i++) {
				LogUtil.logError("apppackname------intent",
						appPackNames.get(i) + "=====================");

			}
		}
		// 从宝宝管家接受的设置过的应用和美知的index得到所有已经锁定的应用和美知（包名和index唯一）
		babyManagerLunch = intent.getStringExtra("babyManagerLunch");
		if (babyManagerLunch != null) {
			LogUtil.logError("AddLockAppAndVideo===babyManagerLunch", babyManagerLunch);
		}
		babyManagerPackName = intent.getStringExtra("babyManagerPackName");
		if (babyManagerPackName != null) {
			LogUtil.logError("AddLockAppAndVideo===babyManagerPackName", babyManagerPackName);
		}
		// Only a non-empty string is parsed; a piece that is not a plain integer, such as " 17"
		// with a space, makes Integer.parseInt throw NumberFormatException.
		if(babyManagerLunch != null && !"".equals(babyManagerLunch)){
			String managerLunch[] = babyManagerLunch.split(",");
			meizhiIdList= new ArrayList<Integer>();
			for (int i = 0; i < managerLunch.length; i++) {
				meizhiIdList.add(Integer.parseInt(managerLunch[i]));
			}
		
		}
		if(babyManagerPackName != null && !"".equals(babyManagerPackName)){
			// Arrays.asList returns a fixed-size view of the split array, so adding to
			// packNameList would throw; "a,b" gives ["a", "b"].
			packNameList = Arrays.asList(babyManagerPackName.split(","));
		}

		backgroundView = (ImageView) findViewById(R.id.iv_addlockapp);
		InputStream is = getResources().openRawResource(R.drawable.mybuy_bg);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// A sample size of 2 halves each side, so a 1920x1080 image decodes to 960x540, a quarter
		// of the pixels.
		options.inSampleSize = 2;
		backgroundBitmap = BitmapFactory.decodeStream(is, null, options);
		// The stream is closed after decoding; a failure to close is only printed and does not
		// stop setup.
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		backgroundView.setImageBitmap(backgroundBitmap);

		// 美知缓存
		imageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.app_bgs)
				.showImageForEmptyUri(R.drawable.app_bgs)
				.showImageOnFail(R.drawable.app_bgs).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		addProjectText = (TextView) findViewById(R.id.tv_add_project);
		okButton = (Button) findViewById(R.id.bt_addlock_ok);
		okButton.setOnClickListener(this);
		lockMeizhiGrid = (GridView) findViewById(R.id.gv_lock_meizhi);
		lockAppGrid = (GridView) findViewById(R.id.gv_lock_appall);
		// The media request and the grid's click listener are set up only when the network is
		// available; otherwise only the error is shown.
		if (NetworkUtils.isNetworkAvailable(this)) {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			client.get("http://tv.edu-service.example/?m=Edu&a=contentListTest&version=2.1&from=tvstore", params,
					new AppListCallback(this));
			lockMeizhiGrid.setSelector(getResources().getDrawable(
					R.drawable.item_setting_selected));
			lockMeizhiGrid.setOnItemClickListener(new AppItemClickListener(
					this));
		} else {
			NetworkUtils.showNetworkError(this);
		}

		// The old list is cleared before the static field is pointed at a new one.
		if(installedApps != null){
			installedApps.clear();
		}
		installedApps = PackageHelper.getNonSystemPackages(this);
		LogUtil.logError("应用数量", installedApps.size()
				+ "==============");
		// Preselection order: the list extra wins, then the comma-separated string; with neither,
		// the adapter gets no preselected names.
		if (appPackNames != null) {
			LogUtil.logError("AddLockAppAndVideo", "apppackname不为null");
			appAdapter = new AppSelectAdapter(this, installedApps, appChecked,
					appPackNames);
		}
		else if(babyManagerPackName != null && !"".equals(babyManagerPackName)){
			appAdapter = new AppSelectAdapter(this, installedApps, appChecked,
					packNameList);
		}
		else {
			LogUtil.logError("AddLockAppAndVideo", "apppackname为null");
			appAdapter = new AppSelectAdapter(this, installedApps, appChecked);
		}
		appAdapter.notifyDataSetChanged();
		// The grid shows installedApps, and the adapter records the user's ticks in appChecked.
		lockAppGrid.setAdapter(appAdapter);

		lockAppGrid.setSelector(getResources().getDrawable(
				R.drawable.item_setting_selected));
		lockAppGrid.setOnItemClickListener(new PackageItemClickListener(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_addlock_ok:
			ArrayList meizhiIds = new ArrayList<Integer>();
			Set meizhiset = meizhiChecked.entrySet();
			// Raw types need the casts; an entry mapped to false is skipped, so {5=true, 8=false}
			// gives [5].
			for (Iterator it = meizhiset.iterator(); it.hasNext();) {
				Entry meizhientry = (Entry) it.next();
				Boolean entryValue = (Boolean) meizhientry.getValue();
				if (entryValue) {
					Integer meizhiId = (Integer) meizhientry.getKey();
					meizhiIds.add(meizhiId);
				}
			}
			for (int i = 0; i < meizhiIds.size(); i++) {
				LogUtil.logError("Integer", meizhiIds.get(i) + "===========");
			}
			ArrayList packNames = new ArrayList<String>();
			// Collects package names the same way; the keys are Strings here.
			Set appSet = appChecked.entrySet();
			for (Iterator it = appSet.iterator(); it.hasNext();) {
				Entry appEntry = (Entry) it.next();
				Boolean entryValue = (Boolean) appEntry.getValue();
				if (entryValue) {
					String packName = (String) appEntry.getKey();
					packNames.add(packName);
				}
			}
			for (int i = 0; i < packNames.size(); i++) {
				LogUtil.logError("Integer", packNames.get(i) + "===========");
			}
			// With nothing picked the activity stays open and shows a notice instead of returning
			// an empty result.
			if (meizhiIds.size() <= 0 && packNames.size() <= 0) {
				AlertDialog notaddDialog = new AlertDialog.Builder(
						AddLockAppAndVideo.this).create();
				notaddDialog.show();
				Window notaddWindow = notaddDialog.getWindow();
				// The custom layout is set after show(), which replaces the dialog window's
				// default content with it.
				notaddWindow.setContentView(R.layout.baby_notaddapp);
				Button notaddButton = (Button) notaddWindow
						.findViewById(R.id.bt_ok);
				notaddButton
						.setOnClickListener(new DismissDialogListener(this,
								notaddDialog));
			} else {
				Intent intentback = new Intent();
				intentback.putIntegerArrayListExtra("meizhi", meizhiIds);
				intentback.putStringArrayListExtra("app", packNames);
				// The caller reads the result code 10 and the "meizhi" and "app" extras.
				setResult(10, intentback);
				finish();
			}
			break;

		default:
			break;
		}
	}

	/** 释放资源 **/
	@Override
	protected void onDestroy() {
		// The check stops a second recycle of the same bitmap.
		if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			backgroundBitmap.recycle();
			System.gc();
		}
		super.onDestroy();
		AddLockAppAndVideo.this.finish();
	}

	/** 显示加载对话框 **/
	void showLoadingDialog() {
		// The dialog is made lazily and reused until dismissLoadingDialog sets it to null, so the
		// next call builds a new one.
		if (loadingDialog == null) {
			loadingDialog = UpdateLoadingDialog.create(this);
			UpdateLoadingDialog.setMessage("努力加载中，请稍候...");
		}
		loadingDialog.show();
	}

	/** 关闭加载对话框 **/
	void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
}
