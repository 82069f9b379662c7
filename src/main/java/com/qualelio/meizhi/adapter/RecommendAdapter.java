/*
 * Lists AppInfo items as recom_item rows, inflating a row only when none is recycled and keeping
 * its child views in a RecommendViewHolder stored as the row tag. Each row shows the name, the
 * intro, a fixed five-star rating and an icon loaded with the fade-in listener. The item type
 * picks label texts for video, app or book.
 */
package com.qualelio.meizhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qualelio.meizhi.R;
import com.qualelio.meizhi.model.AppInfo;

import java.util.List;

public final class RecommendAdapter extends BaseAdapter {

	private List items;
	private DisplayImageOptions displayOptions;
	RecommendViewHolder holder;
	private Context context;

	/**
	 * One listener per adapter, but its URI record is static, so an icon fades in only on its
	 * first load across all adapters.
	 */
	private ImageLoadingListener imageLoadingListener = new FadeInImageListener();

	public RecommendAdapter(Context context, List items, DisplayImageOptions displayOptions) {
		this.context = context;
		this.items = items;
		this.displayOptions = displayOptions;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated with no parent, and its holder is built once and then reused
		// through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.recom_item,
					null);
			holder = new RecommendViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.recom_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.recom_names);
			holder.summaryView = (TextView) convertView.findViewById(R.id.recom_summary);
			holder.likeBar = (RatingBar) convertView.findViewById(R.id.recom_like);
			holder.nameLabel = (TextView) convertView.findViewById(R.id.textView1);
			holder.summaryLabel = (TextView) convertView.findViewById(R.id.textView2);
			convertView.setTag(holder);
		} else {
			holder = (RecommendViewHolder) convertView.getTag();
		}
		holder.nameView.setText(((AppInfo)items.get(position)).getName());
		holder.summaryView.setText(((AppInfo)items.get(position)).getIntro());
		holder.likeBar.setRating(5);
		ImageLoader.getInstance().displayImage(((AppInfo)items.get(position)).getPic(), holder.icon, displayOptions, imageLoadingListener);
		// Types 1, 2 and 3 set the labels; any other type leaves the layout's text or a recycled
		// row's earlier labels.
		int type = ((AppInfo)items.get(position)).getType();
		if(type == 1){
			holder.nameLabel.setText("视频名称：");
			holder.summaryLabel.setText("视频简介：");
		}else if(type == 2){
			holder.nameLabel.setText("应用名称：");
			holder.summaryLabel.setText("应用简介：");
		}else if(type == 3){
			holder.nameLabel.setText("图书名称：");
			holder.summaryLabel.setText("图书简介：");
		}
		return convertView;
	}

}
