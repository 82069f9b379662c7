/*
 * Recommendation screen. onCreate builds the image display options, and onCreateView finds the
 * list, empty-state text and decorative images and posts RecommendationAnimationRunnable five
 * seconds ahead. onActivityCreated requests the recommendation list only when a network is
 * available and sends the reply to RecommendationResultCallback; focus and item clicks on the list
 * go to their own listener classes. Each of these helpers receives this fragment, and its
 * package-visible fields are the state they share. Without a network the screen shows a toast and
 * sets no list listeners.
 */
package com.qualelio.meizhi.activity;

import com.norsarix.http.client.AsyncHttpClient;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qualelio.meizhi.R;
import com.qualelio.meizhi.adapter.RecommendAdapter;
import com.qualelio.meizhi.model.AppInfo;
import com.qualelio.meizhi.net.NetworkUtils;

import java.util.List;

public class RecommendationActivity extends com.qualelio.meizhi.BaseFragment {

	
	RecommendAdapter adapter;
	List<AppInfo> recommendList;
	TextView emptyText;
	
	/**
	 * Shows app_bgs while loading, for an empty URI and on failure; images are cached in memory
	 * and on disk and decoded as RGB_565.
	 */
	DisplayImageOptions displayOptions; 

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		// 判断网络是否可用
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			
			String url = "http://tv.service.example/?m=Edu&a=rec&version=2.1&from=vendor";

			AsyncHttpClient client = new AsyncHttpClient();
			
			// The request is asynchronous, so the listeners below are attached before any reply
			// arrives.
			client.get(url,new RecommendationResultCallback(this) );
			

			listView.setOnFocusChangeListener(new RecommendationFocusListener(this));
			listView.setOnItemClickListener(new RecommendationItemClickListener(this));

		} else {
			Toast.makeText(getActivity(), "无网络,请检查您的网络连接状态...",
					Toast.LENGTH_LONG).show();
		}

	}
	
	
	 

	ImageView historyImage1, historyImage2, historyImage3, historyImage4,
			historyImage5,cloudImage1, cloudImage2, cloudImage3, cloudImage4;

	ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false, so the container only supplies layout params.
		View view = inflater.inflate(R.layout.recommend, container, false);


		listView = (ListView) view.findViewById(R.id.recomment_listView);
		emptyText = (TextView) view.findViewById(R.id.tv_recommend_nothing);

		historyImage1 = (ImageView) view.findViewById(R.id.history_image1);
		historyImage2 = (ImageView) view.findViewById(R.id.history_image2);
		historyImage3 = (ImageView) view.findViewById(R.id.history_image3);
		historyImage4 = (ImageView) view.findViewById(R.id.history_image4);
		historyImage5 = (ImageView) view.findViewById(R.id.history_image5);

		cloudImage1 = (ImageView) view.findViewById(R.id.cloud_1);
		cloudImage2 = (ImageView) view.findViewById(R.id.cloud_2);
		cloudImage3 = (ImageView) view.findViewById(R.id.cloud_3);
		cloudImage4 = (ImageView) view.findViewById(R.id.cloud_4);
		
		//延迟5秒执行
		new Handler().postDelayed(new RecommendationAnimationRunnable(this),5000);

		return view;
	}


	/**
	 * Runs before onCreateView, so displayOptions exists before any view or adapter is built.
	 */
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		//初始化图片配置
		displayOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.app_bgs)
		.showImageForEmptyUri(R.drawable.app_bgs)
		.showImageOnFail(R.drawable.app_bgs)
		.cacheInMemory()
		.cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

	 
	}
}
