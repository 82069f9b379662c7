/*
 * Shows a grid of content items with five footer tabs; each tab, when it gains focus, fetches the
 * list for its type code "0" to "4" over HTTP and marks itself selected. onCreate builds the image
 * display options, onCreateView binds the views and selects the news tab, and onActivityCreated
 * loads type "0"; loadContentByType touches gridView, which exists only after onCreateView. The
 * reply goes to MeizhiResponseCallback, and grid selection and clicks go to listener objects built
 * on this fragment. Four footer buttons are static so MainFragment can read their selected state
 * when routing the Up key.
 */
package com.qualelio.meizhi.activity;

import com.norsarix.http.client.RequestParams;
import com.norsarix.http.client.AsyncHttpClient;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qualelio.meizhi.BaseFragment;
import com.qualelio.meizhi.R;
import com.qualelio.meizhi.adapter.GridAdapter;
import com.qualelio.meizhi.model.AppInfo;
import com.qualelio.meizhi.net.NetworkUtils;
import com.qualelio.meizhi.util.LogUtil;

import java.util.List;

public class MeizhiActivity extends BaseFragment implements View.OnFocusChangeListener {
	List<AppInfo> dataList;

	ImageButton newsButton;
	/**
	 * Being static, these hold the views of the most recently created instance of this fragment.
	 */
	static ImageButton schoolButton;
	static ImageButton movieButton;
	static ImageButton playButton;
	static ImageButton childButton;

	GridView gridView;
	ImageView cloudImage1, cloudImage2, cloudImage3, cloudImage4;// 飘动云彩

	GridAdapter adapter;
	TextView pageText;
	TextView countText;
	TextView emptyText;
	
	DisplayImageOptions options;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		if (newsButton.isSelected()) {
			LogUtil.logError("main_footbar_news最近更新已经选择", "最近更新已经选择");
		}
		// With the news tab selected in onCreateView, which runs before this, the first load
		// fetches type "0".
		loadContentByType("0");
	}
	//加载各栏目
	private void loadContentByType(String type) {
		// 检查网络。
		if (NetworkUtils.isNetworkAvailable(getActivity())) {

			// Each call makes a new client and sends type as the only query parameter; the grid
			// listeners are set again on every call, replacing the previous ones.
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("type", type);
			client.get("http://tv.app.example/?m=Edu&a=contentListByType&version=2.1&from=qipo", params, new MeizhiResponseCallback(this));
			// 为gridview的每一个item加监听，可以对每一个item进行判断聚焦等各种操作
			gridView.setOnItemSelectedListener(new MeizhiItemSelectedListener(this));
			// 为gridview的每一个item加监听
			gridView.setOnItemClickListener(new MeizhiItemClickListener(this));

		} else {
			// 无网络，请检查您的网络连接状态...
			Toast.makeText(getActivity(), "无网络,请检查您的网络连接状态...", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stub, empty-URI and failure cases all show app_bgs; images are cached in memory and on
		// disk, and RGB_565 takes 2 bytes per pixel instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.app_bgs).showImageForEmptyUri(R.drawable.app_bgs).showImageOnFail(R.drawable.app_bgs)
		.cacheInMemory()
		.cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View views = inflater.inflate(R.layout.meizhi_park, container, false);
		gridView = (GridView) views.findViewById(R.id.meizhi_gridview);
		emptyText = (TextView) views.findViewById(R.id.tv_meizhi_nothing);
		pageText = (TextView) views.findViewById(R.id.cutton_page);
		countText = (TextView) views.findViewById(R.id.count_page);

		cloudImage1 = (ImageView) views.findViewById(R.id.cloud_1);
		cloudImage2 = (ImageView) views.findViewById(R.id.cloud_2);
		cloudImage3 = (ImageView) views.findViewById(R.id.cloud_3);
		cloudImage4 = (ImageView) views.findViewById(R.id.cloud_4);
		newsButton=(ImageButton) views.findViewById(R.id.main_footbar_news);
		schoolButton=(ImageButton) views.findViewById(R.id.main_footbar_school);
		movieButton=(ImageButton) views.findViewById(R.id.main_footbar_movice);
		playButton=(ImageButton) views.findViewById(R.id.main_footbar_play);
		childButton=(ImageButton) views.findViewById(R.id.main_footbar_chiler);
		
		newsButton.setOnFocusChangeListener(this);
		schoolButton.setOnFocusChangeListener(this);
		movieButton.setOnFocusChangeListener(this);
		playButton.setOnFocusChangeListener(this);
		childButton.setOnFocusChangeListener(this);
		// The news tab starts selected to match the type "0" load in onActivityCreated.
		newsButton.setSelected(true);

		// The cloud animation runnable runs once, 5000 ms after the view is built.
		new Handler().postDelayed(new MeizhiCloudAnimationRunnable(this), 5000);
		return views;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		if(hasFocus){
			switch (v.getId()) {
			case R.id.main_footbar_news:
				// Loading only for a tab not yet selected stops a re-focus from fetching the same
				// list again: moving from news to school loads "1" once, and focusing school again
				// while it is still selected loads nothing.
				if(!newsButton.isSelected()){
					loadContentByType("0");
				}
				break;
			case R.id.main_footbar_school:
				if(!schoolButton.isSelected()){
					loadContentByType("1");
				}
				break;
			case R.id.main_footbar_movice:
				if(!movieButton.isSelected()){
					loadContentByType("2");
				}
				break;
			case R.id.main_footbar_play:
				if(!playButton.isSelected()){
					loadContentByType("3");
				}
				break;
			case R.id.main_footbar_chiler:
				if(!childButton.isSelected()){
					loadContentByType("4");
				}
				break;

			default:
				break;
			}
			// All five tabs are cleared and then the focused one is set, so exactly one stays
			// selected; MainFragment reads that state.
			int select=v.getId();
			newsButton.setSelected(false);
			schoolButton.setSelected(false);
			movieButton.setSelected(false);
			playButton.setSelected(false);
			childButton.setSelected(false);
			switch (select) {
			case R.id.main_footbar_news:
				newsButton.setSelected(true);
				break;
			case R.id.main_footbar_school:
				schoolButton.setSelected(true);
				break;
			case R.id.main_footbar_movice:
				movieButton.setSelected(true);
				break;
			case R.id.main_footbar_play:
				playButton.setSelected(true);
				break;
			case R.id.main_footbar_chiler:
				childButton.setSelected(true);
				break;

			default:
				break;
			}
		}
	}
}
