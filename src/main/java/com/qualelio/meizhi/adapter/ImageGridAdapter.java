/*
 * Binds AppInfo entries to cells with a picture fetched through ImageLoader and the item name.
 * Item ids come from each AppInfo's own id rather than the position, so listeners see that id.
 * Views are recycled through an ImageGridViewHolder stored as the cell's tag.
 */
package com.qualelio.meizhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualelio.meizhi.R;
import com.qualelio.meizhi.model.AppInfo;

import java.util.List;

public final class ImageGridAdapter extends BaseAdapter{

	private Context context;
	private List items;
	private DisplayImageOptions options;
	ImageGridViewHolder holder;
	public ImageGridAdapter(Context context, List items,DisplayImageOptions options) 
	{
		this.context = context;
		this.items = items;
		this.options = options;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// An item with id 42 at position 0 reports 42; the list must contain only AppInfo objects.
		return ((AppInfo) items.get(position)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item2, null);
			holder = new ImageGridViewHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.item_image);
			holder.text = (TextView) convertView.findViewById(R.id.item_text);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ImageGridViewHolder) convertView.getTag();
		}
	
		// Each bind issues a fresh load into the reused ImageView, so the current position's
		// picture replaces what a recycled cell showed.
		ImageLoader.getInstance().displayImage(((AppInfo) items.get(position)).getPic(), holder.image,options);
		holder.text.setText(((AppInfo) items.get(position)).getName());
		return convertView;
	}

}
