/*
 * Home fragment with a gallery of recommended items above a grid of newest entries, both filled by
 * asynchronous requests whose response handlers receive this fragment. onCreateView binds views,
 * starts the cloud animation, opens the config preferences and builds two image option sets. When
 * the network is up, onActivityCreated sends both requests, wires the gallery and grid listeners,
 * starts the auto-scroll timer and plays a one-time intro fade. The timer runs between onResume
 * and onPause, and getCenterPosition derives a start index from the gallery count and the
 * recommend list size.
 */
package com.qualelio.meizhi.activity;

import com.norsarix.http.client.RequestParams;
import com.norsarix.http.client.AsyncHttpClient;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qualelio.meizhi.BaseFragment;
import com.qualelio.meizhi.R;
import com.qualelio.meizhi.adapter.GalleryAdapter;
import com.qualelio.meizhi.adapter.ImageGridAdapter;
import com.qualelio.meizhi.model.AppInfo;
import com.qualelio.meizhi.net.NetworkUtils;
import com.qualelio.meizhi.util.AnimationUtil;
import com.qualelio.meizhi.util.LogUtil;
import com.qualelio.meizhi.view.GalleryFlow;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class IndexActivity extends BaseFragment implements AdapterView.OnItemClickListener {

	// 下载应用数据
	List<AppInfo> topItems;
	DisplayImageOptions imageOptions;
	// 推荐界面的图库
	GalleryFlow recommendGallery;
	GalleryAdapter recommendAdapter;
	// 更新标题
	TextView emptyText;
	// 标题背景
	ImageView layerTopBg;
	// 全站推荐图标及口号
	ImageView recommendImage;
	DisplayImageOptions recommendOptions;

	private SharedPreferences prefs;

	int currentIndex = 0;
	// 推荐数据
	List<AppInfo> recommendItems = new ArrayList();
	// 更新列表显示
	GridView topGrid;
	ImageGridAdapter topAdapter;
	/**
	 * Non-null only while an auto-scroll timer is scheduled. onPause cancels the timer and clears
	 * both fields, and onResume treats a null timer as its cue to start a new one.
	 */
	private TimerTask refreshTask;
	private Timer refreshTimer;

	int currentPosition;

	// 图库自动滚动开关
	boolean autoScroll = true;
	// 图库是否在滚动
	boolean scrolling = false;
	// 默认加载
	public static int loadCount = 0;
	
	private ImageView cloud1, cloud2, cloud3, cloud4;
	
	int selectedPosition = 0;

	// 图库的中间位置，推荐数据不少于5条时向后对齐到其条数的整数倍，否则为0
	static int getCenterPosition(IndexActivity activity) {
		int position;
		if (activity.recommendGallery != null && activity.recommendItems != null
				&& !activity.recommendItems.isEmpty()) {
			int count = activity.recommendGallery.getCount();
			// Odd counts round up past the half: 7 gives 4, and 8 also gives 4.
			if (count % 2 == 0) {
				position = count / 2;
			} else {
				position = count / 2 + 1;
			}
			int size = activity.recommendItems.size();
			if (size < 5) {
				position = 0;
			} else {
				// Example: a count of 1001 is odd, giving 501; with 6 items, 501 % 6 = 3, so 3 is
				// added to reach 504, and 504 % 6 = 0. A count of 1000 with 5 items gives 500,
				// already a multiple, so it stays.
				int remainder = position % size;
				if (remainder != 0) {
					position += size - remainder;
				}
			}
		} else {
			// With no gallery or no recommend items, the start index is 0.
			position = 0;
		}
		return position;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.index, container, false);
		recommendGallery = (GalleryFlow) view.findViewById(R.id.home_recommend);
		layerTopBg = (ImageView) view.findViewById(R.id.layer_top_bg);
		topGrid = (GridView) view.findViewById(R.id.index_top_bg);
		emptyText = (TextView) view.findViewById(R.id.tv_index_top_nothing);
		cloud1 = (ImageView) view.findViewById(R.id.cloud_1);
		cloud2 = (ImageView) view.findViewById(R.id.cloud_2);
		cloud3 = (ImageView) view.findViewById(R.id.cloud_3);
		cloud4 = (ImageView) view.findViewById(R.id.cloud_4);
		recommendImage = (ImageView) view.findViewById(R.id.iv_index_recomm);
		// The cloud animation starts each time the view is built, whether or not the network is
		// up.
		AnimationUtil.animateHorizontal(cloud1, cloud2, cloud3, cloud4);
		prefs = getActivity().getSharedPreferences("config", Activity.MODE_PRIVATE);
		// Recommend images get their own placeholder and grid items get the app placeholder. Both
		// sets cache in memory and on disk and decode as RGB_565, two bytes per pixel instead of
		// four.
		recommendOptions = new DisplayImageOptions.Builder()
							.showStubImage(R.drawable.rec_bg)
							.showImageForEmptyUri(R.drawable.rec_bg)
							.showImageOnFail(R.drawable.rec_bg)
							.cacheInMemory()
							.cacheOnDisc()
							.bitmapConfig(Bitmap.Config.RGB_565)
							.build();
		imageOptions = new DisplayImageOptions.Builder()
								.showStubImage(R.drawable.app_bgs)
								.showImageForEmptyUri(R.drawable.app_bgs)
								.showImageOnFail(R.drawable.app_bgs)
								.cacheInMemory()
								.cacheOnDisc()
								.bitmapConfig(Bitmap.Config.RGB_565)
								.build();
		return view;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When offline, none of the requests, listeners, timer or intro fade are set up; only a
		// toast shows.
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			// 加载推荐界面数据
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();

			client.get("http://tv.server.example/?m=Edu&a=index&version=2.1&from=qipo",
								params, new IndexRecommendResponseHandler(IndexActivity.this));

			recommendGallery.setOnItemSelectedListener(new IndexGallerySelectedListener(IndexActivity.this));
			recommendGallery.setOnItemClickListener(new IndexGalleryClickListener(IndexActivity.this));
			recommendGallery.setOnFocusChangeListener(new IndexFocusOnListener(IndexActivity.this));

			// Set values fot timer
			refreshTimer = new Timer();
			refreshTask = new IndexAutoScrollTask(IndexActivity.this);
			// The first run comes after 5 s, then one every 5 s. The task runs on the Timer's own
			// background thread, not on the UI thread.
			refreshTimer.schedule(refreshTask, 5000, 5000);

			// 默认拉取更新信息
			client = new AsyncHttpClient();
			params = new RequestParams();
			client.get("http://tv.server.example/?m=Edu&a=buyList&version=2.1&from=qipo", params, 
										new IndexAppListResponseHandler(IndexActivity.this));

			topGrid.setSelector(getResources().getDrawable(R.drawable.item_bg_selected));
			topGrid.setOnItemClickListener(this);
			topGrid.setOnFocusChangeListener(new IndexFocusOffListener(IndexActivity.this));
			// A missing key returns the default passed here, so the fade plays only until the key
			// is written below. commit writes synchronously, so the next visit takes the hide
			// branch.
			if ("".equals(prefs.getString("first", ""))) {
				LogUtil.logError("第一次进入", "执行动画效果");
				recommendImage.setVisibility(View.VISIBLE);
				// Fades the recommend image from opaque to fully transparent over 8 s.
				AlphaAnimation animation = new AlphaAnimation(1, 0);
				animation.setDuration(8000);
				recommendImage.startAnimation(animation);
				animation.setAnimationListener(new IndexAnimationListener(IndexActivity.this));
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("first", "first");
				editor.commit();
			} else {
				LogUtil.logError("第二次进入", "隐藏控件");
				recommendImage.setVisibility(View.GONE);
			}

			topGrid.setSelection(0);
		} else {
			Toast.makeText(getActivity(), "无网络,请检查您的网络连接状态...", Toast.LENGTH_LONG).show();
		}

	}

	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//首页统计
		StatService.onEvent(getActivity().getApplicationContext(), "index_top", ""+topItems.get(position).getName(), 1);
		Intent intent = new Intent();
		// Same type mapping as the history grid, except that type 3 also passes the item's
		// category as apptype. Other types return without starting anything, after the statistics
		// event has been sent. Positions index topItems directly, so it must hold the same items
		// in the same order as the grid adapter.
		if (1 == topItems.get(position).getType()) {// 影片类型
			intent.putExtra("appid", topItems.get(position).getId());
			intent.setClass(getActivity(), MoviceDetail.class);
		} else if (2 == topItems.get(position).getType()) {// 游戏类型
			intent.putExtra("appid", topItems.get(position).getId());
			intent.setClass(getActivity(), AppDetail.class);

		} else if (3 == topItems.get(position).getType()) {// 绘本类型
			intent.putExtra("appid", topItems.get(position).getId());
			intent.putExtra("apptype", topItems.get(position).getCategory());
			intent.setClass(getActivity(), BookDetail.class);

		} else {// 其他类型没有详情页
			return;
		}
		startActivity(intent);
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Back on the home page (e.g. from a detail screen): the timer that onPause cancelled starts again.
		if (refreshTimer == null && NetworkUtils.isNetworkAvailable(getActivity())) {
			// On the first resume after onActivityCreated the timer already exists, so no second
			// timer is started.
			refreshTimer = new Timer();
			refreshTask = new IndexAutoScrollTask(IndexActivity.this);
			refreshTimer.schedule(refreshTask, 5000, 5000);
		}
	}

	@Override
	public void onPause() {
		// The null check covers the offline path, where no timer was created, and repeated pauses.
		// A cancelled Timer cannot schedule again, so both references are dropped; onResume makes a new one.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTask = null;
			refreshTimer = null;
		}
		LogUtil.logError("index", "销毁了");
		super.onPause();
	}

}
