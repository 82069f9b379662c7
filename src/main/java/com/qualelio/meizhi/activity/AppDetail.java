/*
 * Shows the details of one content item, chosen by the "appid" extra, and a grid of related items.
 * onCreate registers a package-added receiver for the activity's lifetime and, when the network is
 * available, requests the item's details. showAppDetail takes the item it is given and requests
 * the related list. With a "meizhilistid" extra it asks by that id list; otherwise it asks by the
 * item's category and id. It also binds the download button to that item. Grid clicks open another
 * detail screen, and onDestroy cancels the client's requests and unregisters the receiver.
 */
package com.qualelio.meizhi.activity;

import com.norsarix.http.client.RequestParams;
import com.norsarix.http.client.AsyncHttpClient;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qualelio.meizhi.BaseActivity;
import com.qualelio.meizhi.R;
import com.qualelio.meizhi.adapter.ImageGridAdapter;
import com.qualelio.meizhi.model.AppInfo;
import com.qualelio.meizhi.net.NetworkUtils;
import com.qualelio.meizhi.util.ApkDownloader;
import com.qualelio.meizhi.util.LogUtil;
import com.qualelio.meizhi.view.UpdateLoadingDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AppDetail extends BaseActivity implements AdapterView.OnItemClickListener {

	TextView nameText;
	TextView typeText;
	TextView versionText;
	TextView sizeText;
	TextView dateText;
	TextView priceText;
	TextView summaryText;
	ImageView iconView;
	private ImageView bgView;
	private Bitmap bgBitmap;
	RatingBar ratingBar;
	/**
	 * Static, so it is shared by all instances, and each onCreate rebinds it to the new layout's
	 * button.
	 */
	static Button buyButton;

	GridView relatedGrid;
	ImageGridAdapter relatedAdapter;
	List<AppInfo> relatedApps;
	DisplayImageOptions imageOptions;

	AppInfo appInfo;
	int appId;
	UpdateLoadingDialog loadingDialog;
	/** 监听apk是否安装的广播 **/
	private PackageInstallReceiver packageReceiver;
	private IntentFilter receiverFilter;

	/**
	 * Whether this is null picks the branch in both showAppDetail and onItemClick.
	 */
	private String meizhiListId;

	/**
	 * 加载推荐列表并绑定下载按钮
	 */
	public final void showAppDetail(AppInfo appInfo) {
		// The related list comes from the given ids, or from the item's category and appId.
		if (meizhiListId != null) {
			LogUtil.logError("meizhilistid!=null", "从宝宝桌面进入的应用详情");
			AsyncHttpClient meizhiClient = new AsyncHttpClient();
			RequestParams meizhiParams = new RequestParams();
			meizhiParams.put("ids", meizhiListId);
			meizhiClient.get("http://tv.edu-service.example/?m=Edu&a=getInfos&version=2.1&from=tvstore", meizhiParams,
					new RecommendListHandler(this));
		} else {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("type", appInfo.getCategory());
			params.put("id", String.valueOf(appId));
			client.get("http://tv.edu-service.example/?m=Edu&a=userRec&version=2.1&from=tvstore", params,
					new AppListHandler(this));
		}
		// The listener holds the appInfo passed in here, so a later call rebinds the button to a
		// new item.
		buyButton.setOnClickListener(new DownloadClickListener(this, appInfo));
		relatedGrid.setSelector(R.drawable.item_bg_selected);
	}

	AlertDialog dialog;
	ApkDownloader loadTask;
	File cacheFile;

	/**
	 * Returns the text after the last '/'; "a/b/c.apk" gives "c.apk", and a string with no '/'
	 * comes back whole, since lastIndexOf gives -1.
	 */
	public static String getFileName(String url) {
		return url.substring(url.lastIndexOf("/") + 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appdetail);
		imageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.app_bgs)
				.showImageForEmptyUri(R.drawable.app_bgs)
				.showImageOnFail(R.drawable.app_bgs).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		setProgressBarIndeterminateVisibility(true);

		// Defaults to 0 when the extra is missing.
		appId = getIntent().getIntExtra("appid", 0);
		LogUtil.logError("id====", appId + "--------------------------");
		meizhiListId = getIntent().getStringExtra("meizhilistid");
		if (meizhiListId != null) {
			LogUtil.logError("AppDetailmeizhilistid", meizhiListId);
		}
		packageReceiver = new PackageInstallReceiver(this);
		receiverFilter = new IntentFilter();
		receiverFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		receiverFilter.addAction("android.intent.action.PACKAGE_ADDED");
		// PACKAGE_ADDED broadcasts carry a package: data URI, and a filter with no data scheme
		// would not match intents that carry data.
		receiverFilter.addDataScheme("package");
		// Paired with unregisterReceiver in onDestroy; both run once per instance.
		registerReceiver(packageReceiver, receiverFilter);

		bgView = (ImageView) findViewById(R.id.appdetail_bg);
		buyButton = (Button) findViewById(R.id.appdetail_buy);
		relatedGrid = (GridView) findViewById(R.id.appdetail_gridview);
		nameText = (TextView) findViewById(R.id.app_nem);

		typeText = (TextView) findViewById(R.id.app_type);
		versionText = (TextView) findViewById(R.id.app_ver);
		priceText = (TextView) findViewById(R.id.app_pric);
		sizeText = (TextView) findViewById(R.id.app_size);
		dateText = (TextView) findViewById(R.id.app_date);
		iconView = (ImageView) findViewById(R.id.app_icon);
		ratingBar = (RatingBar) findViewById(R.id.ratingbar);
		summaryText = (TextView) findViewById(R.id.app_summer);

		InputStream is = getResources().openRawResource(R.drawable.mybuy_bg);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// Decodes the background at half width and height to cut memory use.
		options.inSampleSize = 2;
		bgBitmap = BitmapFactory.decodeStream(is, null, options);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		bgView.setImageBitmap(bgBitmap);

		buyButton.requestFocus();

		if (NetworkUtils.isNetworkAvailable(this)) {
			// Kept in a field so onDestroy can cancel its requests; it stays null when there is no
			// network.
			client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("id", String.valueOf(appId));
			client.get("http://tv.edu-service.example/?m=Edu&a=contentInfo&version=2.1&from=tvstore", params,
					new AppInfoHandler(this));
			buyButton.requestFocus();
			buyButton.setFocusable(true);
			buyButton.setOnKeyListener(new AppDetailKeyListener(this));
			relatedGrid.setOnItemClickListener(this);
		} else {
			Toast.makeText(getApplicationContext(), "无网络,请检查您的网络连接状态...",
					Toast.LENGTH_LONG).show();
		}
	}

	private AsyncHttpClient client = null;

	@Override
	protected void onDestroy() {
		AppDetail.this.finish();
		if (bgBitmap != null && !bgBitmap.isRecycled()) {
			bgBitmap.recycle();
			System.gc();
		}
		if (client != null) {
			LogUtil.logError("client", "没有销毁");
			client.cancelRequests(AppDetail.this);
		}
		unregisterReceiver(packageReceiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (meizhiListId != null) {
			LogUtil.logError("meizhilistid!=null", "从宝宝桌面进入的应用详情,GridView点击事件");
			// Types 1, 2 and 3 open the movie, app and book detail screens.
			int type = relatedApps.get(position).getType();
			LogUtil.logError("--------", type + "---------");
			Intent intent = new Intent();
			intent.putExtra("appid", relatedApps.get(position)
					.getId());
			if (type == 1) {
				intent.setClass(this, MoviceDetail.class);

			} else if (type == 2) {
				intent.setClass(this, AppDetail.class);

			} else if (type == 3) {
				intent.setClass(this, BookDetail.class);

			}
			startActivity(intent);
		} else {
			// On this branch the target is always AppDetail, and finish() drops the current screen
			// so the stack does not grow.
			Intent intent = new Intent();
			intent.putExtra("appid", relatedApps.get(position)
					.getId());
			intent.setClass(this, AppDetail.class);
			startActivity(intent);
			finish();
		}

	}

	/** 显示加载对话框 **/
	void showLoadingDialog() {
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

	/** 取消正在运行的下载任务 **/
	void cancelLoadTask() {
		// loadTask must be non-null here; it is cancelled only while running and not yet
		// cancelled, and cancel(true) may interrupt its thread.
		if (!loadTask.isCancelled() && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
			LogUtil.logError("dla线程", " 销毁了");
		}
	}

}
