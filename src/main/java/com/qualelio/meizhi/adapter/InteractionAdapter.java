/*
 * Turns an array of image URLs into a grid of pictures loaded by ImageLoader with the given
 * options. The array is kept by reference and read directly for the count, the item and each bind,
 * so it must not be null; the item id is the position.
 */
package com.qualelio.meizhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualelio.meizhi.R;

public final class InteractionAdapter extends BaseAdapter{

	private Context context;
	private String[] urls;
	DisplayImageOptions options;
	InteractionViewHolder holder;

	public InteractionAdapter(Context context, String[] urls,DisplayImageOptions options) 
	{
		this.context = context;
		this.urls = urls;
		this.options = options;
	}


	@Override
	public int getCount()
	{
		
		return this.urls.length;
	}

	@Override
	public Object getItem(int position)
	{
		return this.urls[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.iteraction_item, null);
			holder = new InteractionViewHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.iteraction_images);
			convertView.setTag(holder);
		}
		else
		{
			holder = (InteractionViewHolder) convertView.getTag();
		}
		// The URL at this position is loaded asynchronously into the reused ImageView; no other
		// per-cell state is kept.
		ImageLoader.getInstance().displayImage(this.urls[position], holder.image,options);
		
		return convertView;
	}

}
