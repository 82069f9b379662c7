/*
 * Fragment that shows the locally stored history as an icon grid and opens a detail screen for a
 * tapped entry. onCreate builds the image-loading options first. onCreateView binds the views and
 * schedules the cloud runnable. onActivityCreated loads every record through the ImgDbHelper
 * singleton and either fills the grid or shows the empty text. The same items list backs the
 * adapter and the click handler, so grid positions index straight into it.
 */
package com.qualelio.meizhi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qualelio.meizhi.BaseFragment;
import com.qualelio.meizhi.R;
import com.qualelio.meizhi.adapter.HistoryAdapter;
import com.qualelio.meizhi.database.ImgDbHelper;
import com.qualelio.meizhi.model.AppInfo;
import com.qualelio.meizhi.util.AnimationUtil;
import com.qualelio.meizhi.util.LogUtil;

import java.util.List;

public class HistoryActivity extends BaseFragment implements AdapterView.OnItemClickListener {
	private String logTag = "HistoryActivity";
	
	// 历史记录数据
	List<AppInfo> items;
	// 控件
	private GridView gridView;
	// 图标异步下载属性
	private DisplayImageOptions imageOptions;
	// 历史列表显示adapter
	private HistoryAdapter adapter;
	private TextView emptyText;

	private ImageView image1,image2,image3,image4;
	ImageView cloud1,cloud2 ,cloud3,cloud4;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.history, container, false);
		gridView = (GridView) view.findViewById(R.id.grid_history);
		image1 = (ImageView) view.findViewById(R.id.history_image1);
		image2 = (ImageView) view.findViewById(R.id.history_image2);
		image3 = (ImageView) view.findViewById(R.id.history_image3);
		image4 = (ImageView) view.findViewById(R.id.history_image4);
		emptyText = (TextView) view.findViewById(R.id.tv_history_nothing);
		cloud1 = (ImageView) view.findViewById(R.id.cloud_1);
		cloud2 = (ImageView) view.findViewById(R.id.cloud_2);
		cloud3 = (ImageView) view.findViewById(R.id.cloud_3);
		cloud4 = (ImageView) view.findViewById(R.id.cloud_4);
		// Runs HistoryCloudAnimationRunnable once, 5000 ms after the view is built, on the looper of the
		// thread calling onCreateView.
		new Handler().postDelayed(new HistoryCloudAnimationRunnable(this), 5000);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Fragment onCreate runs before onCreateView and onActivityCreated, so these options exist
		// when the adapter is built. Pending, empty-URI and failed loads all show the same
		// placeholder, images are cached in memory and on disk, and they decode as RGB_565 at two
		// bytes per pixel.
		super.onCreate(savedInstanceState);
		// 异步加载图片 初始化		
		imageOptions = new DisplayImageOptions.Builder()
								.showStubImage(R.drawable.app_bgs)
								.showImageForEmptyUri(R.drawable.app_bgs)
								.showImageOnFail(R.drawable.app_bgs)
								.cacheInMemory()
								.cacheOnDisc()
								.bitmapConfig(Bitmap.Config.RGB_565)
								.build();
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.logError(logTag, "HistoryActivity");
		// 初始化显示
		// 从数据库中读取所有的历史记录
		items = ImgDbHelper.getInstance(getActivity()).getAll();
		// A null or empty result hides the grid and shows the empty text. The click listener,
		// selector and four-image animation are set up only when records exist, so onItemClick
		// only runs on a non-empty list.
		if (items != null && items.size() > 0) {
			emptyText.setVisibility(View.GONE);
			LogUtil.logError("历史记录", items.size()+"===========");
			adapter = new HistoryAdapter(getActivity(), items,imageOptions);
			adapter.notifyDataSetChanged();
			gridView.setAdapter(adapter);
			gridView.setSelector(getResources().getDrawable(R.drawable.history_item_bg));
			gridView.setOnItemClickListener(this);
			AnimationUtil.animateVertical(image1, image2, image3, image4);
		} else {
			emptyText.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		}
	}
	
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		//历史记录统计
		StatService.onEvent(getActivity().getApplicationContext(), "history_item", "" + items.get(position).getName(), 1);
		// The statistics event above is sent before the type check, so it is counted for every
		// type. Type 1 opens MoviceDetail, 2 AppDetail and 3 BookDetail, each with the record id
		// as appid; any other type returns and starts nothing.
		int type = items.get(position).getType();
		Intent intent = new Intent();
		intent.putExtra("appid", items.get(position).getId());
		//影片
		if (type == 1) {
			intent.setClass(getActivity(), MoviceDetail.class);
		} 
		//应用游戏
		else if (type == 2) {
			intent.setClass(getActivity(), AppDetail.class);
		} 
		//绘本
		else if (type == 3) {
			intent.setClass(getActivity(), BookDetail.class);
		}
		//其他类型没有详情页
		else {
			return;
		}
		getActivity().startActivity(intent);
	}

}
