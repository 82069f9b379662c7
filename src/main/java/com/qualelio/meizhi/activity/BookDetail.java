/*
 * Shows the details of one content item whose id comes from the appid Intent extra. When the
 * network is available, onCreate shows a loading dialog and requests the item's info, handled by
 * BookInfoResponseHandler; without a network only a toast appears and no request is made. The
 * static helpers take the activity as a parameter: loadRecommendations, given the loaded
 * DetailInfo, requests either the list named by the meizhilistid extra or recommendations by type
 * and id, then wires the play button; dismissLoadingDialog closes the loading dialog and drops it.
 * The background is decoded at reduced size and recycled on destroy.
 */
package com.qualelio.meizhi.activity;

import com.norsarix.http.client.RequestParams;
import com.norsarix.http.client.AsyncHttpClient;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import com.qualelio.meizhi.model.DetailInfo;
import com.qualelio.meizhi.net.NetworkUtils;
import com.qualelio.meizhi.util.LogUtil;
import com.qualelio.meizhi.view.UpdateLoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/*
 * 美直详情
 */
public class BookDetail extends BaseActivity {

	/**
	 * Read from the apptype extra; in this class it is only logged.
	 */
	private String appType;

	TextView nameView;// 美直名称
	TextView typeView;// 美直类型
	TextView dateView;// 美直更新时间
	RatingBar ratingBar;// 美直评分
	Button playButton;// 美直剧集

	/**
	 * Starts null; nothing in this class assigns it.
	 */
	DetailInfo book = null;// 美直详情

	GridView detailGrid; // 美直详情图片
	ImageGridAdapter adapter;
	/**
	 * Defaults to 0 when the appid extra is missing, and 0 is then sent as the id.
	 */
	int appId;// 美直ID

	ImageView iconView;// 美直图标
	List<AppInfo> books; // 美直图片
	/**
	 * 美直Description
	 */
	TextView summaryView;
	/**
	 * 图像的属性
	 */
	private Bitmap background;
	private ImageView bgView;// 背景
	/**
	 * Created only when null in onCreate and set back to null by dismissLoadingDialog.
	 */
	UpdateLoadingDialog loadingDialog;// 正在加载的动态圆圈

	DisplayImageOptions displayOptions;

	/**
	 * 定义一个mei获取美直列表的id
	 */
	String meiZhiListId;

	/**
	 * 加载相关的美直列表，并监听播放按钮
	 */
	static void loadRecommendations(BookDetail detail, DetailInfo info) {
		// A non-null list id, given when launched with the meizhilistid extra, requests that list
		// by ids; otherwise recommendations are requested by the item's type and this screen's
		// appId.
		if (detail.meiZhiListId != null) {
			LogUtil.logError("meizhilistid!=null", "从宝宝桌面进入的图书详情");
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("ids", detail.meiZhiListId);
			// This handler also receives the DetailInfo, unlike the recommendation handler below.
			client.get("http://tv.api.example/?m=Edu&a=getInfos&version=2.1&from=tvbox", params, new BookDetailAppListResponseHandler(detail, info));
		} else {
			// 根据类型获取推荐
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			// The type comes from the loaded DetailInfo, so this path needs the item info first.
			params.put("type", String.valueOf(info.getType()));
			params.put("id", String.valueOf(detail.appId));
			client.get("http://tv.api.example/?m=Edu&a=userRec&version=2.1&from=tvbox", params, new BookDetailListResponseHandler(detail));
		}
		// The play listener is set on both paths, before either asynchronous response arrives.
		detail.playButton.setOnClickListener(new BookDetailReadClickListener(detail, info));
		detail.detailGrid.setSelector(R.drawable.item_bg_selected);
	}

	/**
	 * 关闭加载框
	 */
	static void dismissLoadingDialog(BookDetail detail) {
		// The null check makes a repeat call do nothing.
		if (detail.loadingDialog != null) {
			detail.loadingDialog.dismiss();
			detail.loadingDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 图片设置
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.app_bgs).showImageForEmptyUri(R.drawable.app_bgs).showImageOnFail(R.drawable.app_bgs)
				.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		// 显示UI
		setContentView(R.layout.bookdetail);
		nameView = (TextView) findViewById(R.id.book_name);
		typeView = (TextView) findViewById(R.id.book_type);
		dateView = (TextView) findViewById(R.id.book_date);
		ratingBar = (RatingBar) findViewById(R.id.book_ratingbar);// 进度条
		playButton = (Button) findViewById(R.id.book_play);// 点播
		detailGrid = (GridView) findViewById(R.id.bookdetails_gridview);
		iconView = (ImageView) findViewById(R.id.book_icon);
		summaryView = (TextView) findViewById(R.id.book_sumer);

		bgView = (ImageView) findViewById(R.id.bookdetail_bg);
		InputStream is = getResources().openRawResource(R.drawable.mybuy_bg);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// BitmapFactory rounds a sample size down to a power of two, so 3 may decode at half size
		// like the other screens.
		options.inSampleSize = 3; // width，hight设为原来的三分之一
		background = BitmapFactory.decodeStream(is, null, options);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		bgView.setImageBitmap(background);

		// The id sent with the info request below.
		appId = this.getIntent().getIntExtra("appid", 0);// 点播的ID
		appType = this.getIntent().getStringExtra("apptype");
		LogUtil.logError("appid", appId + "============");
		LogUtil.logError("appType", appType + "============");
		/**
		 * 接收美直列表的id
		 */
		meiZhiListId = this.getIntent().getStringExtra("meizhilistid");
		if (meiZhiListId != null) {
			LogUtil.logError("BookDetailmeizhilistid", meiZhiListId);
		}

		/*********** 解析网络json *************/
		if (NetworkUtils.isNetworkAvailable(BookDetail.this)) {
			// Creates the dialog only if none exists, so a second show reuses it.
			if (loadingDialog == null) {
				loadingDialog = UpdateLoadingDialog.create(BookDetail.this);
				loadingDialog.setMessage("努力加载中，请稍候...");
			}
			loadingDialog.show();
			// 加载json
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("id", String.valueOf(appId));
			// BookInfoResponseHandler receives this activity and handles the item info
			// asynchronously.
			client.get("http://tv.api.example/?m=Edu&a=contentInfo&version=2.1&from=tvbox", params, new BookInfoResponseHandler(this));

			// The play button takes focus first so key navigation starts there.
			playButton.requestFocus();
			playButton.setFocusable(true);
			/*
			 * 监听播放按钮事件
			 */
			playButton.setOnKeyListener(new BookDetailKeyListener(this));

			/*
			 * 监听gridview点击事件
			 */
			detailGrid.setOnItemClickListener(new BookDetailGridClickListener(this));

		} else {
			// Without network no request is made, so the dialog is never shown and the grid stays
			// empty.
			Toast.makeText(getApplicationContext(), "无网络,请检查您的网络连接状态...", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onDestroy() {
		/**
		 * 释放背景图片, 强制调用Gc()
		 */
		this.finish();
		// The isRecycled guard keeps a second recycle from running.
		if (!background.isRecycled()) {
			background.recycle();
			System.gc();
		}
		super.onDestroy();
	}

}
