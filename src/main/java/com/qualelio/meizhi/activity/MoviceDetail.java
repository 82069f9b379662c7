/*
 * Shows the detail screen for one video entry and starts its player. onCreate reads the "appid"
 * and optional "meizhilistid" extras and decodes a half-size background. When the network is up,
 * it shows a loading dialog and calls loadDetail, whose response goes to
 * MoviceDetailResponseCallback along with this activity and the id. loadRecommend picks one of two
 * recommendation requests, depending on whether a list id arrived. openPlayer hands the chosen
 * episode to Movie_PlayActivity. The static playButton lets moviceReceiver relabel the button of
 * the most recently started screen with the episode number the player reports.
 */
package com.qualelio.meizhi.activity;

import com.norsarix.http.client.RequestParams;
import com.norsarix.http.client.AsyncHttpClient;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import com.qualelio.meizhi.adapter.CollectAdapter;
import com.qualelio.meizhi.adapter.ImageGridAdapter;
import com.qualelio.meizhi.model.AppInfo;
import com.qualelio.meizhi.model.FileInfo;
import com.qualelio.meizhi.net.NetworkUtils;
import com.qualelio.meizhi.play.Movie_PlayActivity;
import com.qualelio.meizhi.util.LogUtil;
import com.qualelio.meizhi.view.UpdateLoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class MoviceDetail extends BaseActivity {

	List<FileInfo> movieList;

	List<AppInfo> itemList;
	
	private ImageView bgView;
	
	GridView episodeGridView;

	TextView nameText;

	TextView typeText;

	TextView summaryText;

	TextView dateText;

	RatingBar ratingBar;

	ImageView iconView;

	Button collectButton;

	UpdateLoadingDialog loadingDialog;
	
	ImageView questionView;

	/**
	 * openPlayer calls getName on this, so it must be assigned before any play request reaches
	 * openPlayer.
	 */
	AppInfo movieInfo = null;

	CollectAdapter episodeAdapter = null;

	private Bitmap backgroundBitmap = null;

	/**
	 * Null when the intent carries no "meizhilistid" extra; loadRecommend uses this to choose
	 * which request it sends.
	 */
	String meizhiListId;

	GridView detailGridView;

	/**
	 * Static so that moviceReceiver can change its label without an instance;
	 * onStart overwrites it, so it always refers to the button of the most recently started
	 * detail screen.
	 */
	static Button playButton;
	
	int appId;
	
	ImageGridAdapter movieAdapter;
	
	/**
	 * Written by moviceReceiver with the last episode number broadcast by the player; starts as an
	 * empty string.
	 */
	static String currentSetNumber = "";
	

	DisplayImageOptions displayOptions;

	/**
	 * 关闭并释放加载对话框
	 * 
	 * @param detail
	 */
	static void dismissLoading(MoviceDetail detail) {
		// The field is set to null after dismissing, so a second call does nothing. Because the
		// method is static and takes the activity, the response callbacks can close the dialog.
		if (detail.loadingDialog != null) {
			detail.loadingDialog.dismiss();
			detail.loadingDialog = null;
		}
	}

	/**
	 * 加载接口的额外信息
	 * 
	 * @param id
	 */
	public final void loadDetail(int id) {
		// Each call creates its own client, and the method returns before the response arrives.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("id", String.valueOf(id));
		client.get("http://tv.service.example/?m=Edu&a=contentInfo&version=2.1&from=qipo", params, new MoviceDetailResponseCallback(this,id));
	}
	
	
	/**
	 * 刷新橱窗
	 * 
	 * @param appInfo
	 */

	public final void loadRecommend(AppInfo appInfo) {

		// With a list id, the request asks for exactly those ids. Otherwise it asks for
		// recommendations by appInfo's category and this screen's appId, so appInfo is read only
		// in the else branch.
		if (meizhiListId != null) {
			LogUtil.logError("meizhilistid!=null","从宝宝桌面进入的视频详情");
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("ids", meizhiListId);
			client.get("http://tv.service.example/?m=Edu&a=getInfos&version=2.1&from=qipo", params, new RecommendListCallback(this));
		} else {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("type", appInfo.getCategory());
			params.put("id", String.valueOf(appId));
			client.get("http://tv.service.example/?m=Edu&a=userRec&version=2.1&from=qipo", params, new RecommendListFallbackCallback(this));
		}
		// The selector is set at once, without waiting for either response.
		detailGridView.setSelector(R.drawable.item_bg_selected);
	}

	public final void openPlayer(String mid,  String msetnumber , String micon, String fromString) {

		LogUtil.logError("id",mid+"");
		LogUtil.logError("movicesetnumber",msetnumber+"");
		LogUtil.logError("moviceicon",micon+"");
		LogUtil.logError("from",fromString+"");
		Intent intent = new Intent();
		// The screen's own appId travels as a string, separately from the episode id in
		// "moviceid".
		intent.putExtra("id", appId+"");
		intent.putExtra("moviceid", mid);
		intent.putExtra("movicesetnumber", msetnumber);
		intent.putExtra("moviceicon", micon);
		intent.putExtra("movicetitle",movieInfo.getName() );
		intent.putExtra("movicefrom", fromString);
		intent.setClass(this, Movie_PlayActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.movicedetail);
		// The same drawable serves as the stub, the empty-URI image and the failure image. RGB_565
		// stores 2 bytes per pixel, half of ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.app_bgs)
			.showImageForEmptyUri(R.drawable.app_bgs).showImageOnFail(R.drawable.app_bgs).cacheInMemory()
			.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		// Stored in the static field, so moviceReceiver can reach this button.
		playButton = (Button) findViewById(R.id.movice_play);
		collectButton = (Button) findViewById(R.id.collect);
		detailGridView = (GridView) findViewById(R.id.appdetail_gridview);
		
		nameText = (TextView) findViewById(R.id.movice_name);
		dateText = (TextView) findViewById(R.id.movice_date);
		typeText = (TextView) findViewById(R.id.movice_type);
		summaryText = (TextView) findViewById(R.id.movice_sumer);
		ratingBar = (RatingBar) findViewById(R.id.movice_ratingbar);

		iconView = (ImageView) findViewById(R.id.movice_icon);

		bgView = (ImageView) findViewById(R.id.movicedetail_bg);
		
		questionView = (ImageView) findViewById(R.id.iv_movice_question);

		InputStream iss = getResources().openRawResource(R.drawable.mybuy_bg);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		// A sample size of 2 halves both dimensions, for example 1920x1080 decodes to 960x540, a
		// quarter of the pixels.
		opts.inSampleSize = 2;
		backgroundBitmap = BitmapFactory.decodeStream(iss, null, opts);
		try {
			iss.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The bitmap is also kept in backgroundBitmap so onDestroy can recycle it.
		bgView.setImageBitmap(backgroundBitmap);

		// Defaults to 0 when the extra is absent, and that 0 is still sent to loadDetail.
		appId = getIntent().getIntExtra("appid", 0);

		LogUtil.logError("id", appId+"============");

		meizhiListId = getIntent().getStringExtra("meizhilistid");

		if (meizhiListId != null) {
			LogUtil.logError("MoviceDetailmeizhilistid",  meizhiListId);
		}

		// When offline, only the toast appears: no request is made and the key and grid listeners
		// are not set, though onStart still sets the click listeners.
		if (NetworkUtils.isNetworkAvailable(MoviceDetail.this)) {
			if (loadingDialog == null) {
				loadingDialog = UpdateLoadingDialog.create(this);
				loadingDialog.setMessage("努力加载中，请稍候...");
			}
			loadingDialog.show();
			loadDetail(appId);

			playButton.setOnKeyListener(new MoviceKeyListener(this));
			playButton.requestFocus();
			detailGridView.setOnItemClickListener(new MoviceItemClickListener(this));

		} else {
			Toast.makeText(getApplicationContext(), "无网络,请检查您的网络连接状态", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onDestroy() {
		finish();
		// The isRecycled check keeps the bitmap from being recycled twice.
		if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			backgroundBitmap.recycle();
			System.gc();
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {

		super.onStart();
		
		// Looked up again on every start, so the static field points at the button of whichever
		// detail screen started last.
		playButton = (Button) findViewById(R.id.movice_play);
		playButton.setOnClickListener(new PlayClickListener(this));
		collectButton.setOnClickListener(new EpisodeSelectClickListener(this));
		

	}

	/** Receives the episode number that the player sends as it closes, and shows it on the play button. */
	public static class moviceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			MoviceDetail.currentSetNumber = intent.getStringExtra("movicesetnumber");
			// For example, an extra of "3" makes the label "第  3 集".
			MoviceDetail.playButton.setText("第  "+MoviceDetail.currentSetNumber+" 集");
		}
	}

}
