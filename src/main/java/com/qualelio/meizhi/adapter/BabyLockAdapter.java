/*
 * Shows AppInfo entries as a grid with a remotely loaded icon, a name and a selection mark. The
 * selection lives in a caller-owned HashMap keyed by the item id; each constructor seeds one entry
 * per item, and the second marks the ids found in the given list. toggle flips one id and redraws,
 * and getView reads the map to show or hide the mark.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BabyLockAdapter extends BaseAdapter{

	private Context context;
	private List items;
	private DisplayImageOptions options;
	private HashMap checkedIds;
	private ArrayList checkedIdList;

	BabyLockViewHolder holder;

	public BabyLockAdapter(Context context, List items,DisplayImageOptions options,HashMap checkedIds) 
	{
		this.context = context;
		this.items = items;
		this.options = options;
		this.checkedIds=checkedIds;
		// Every item starts unchecked; earlier entries for the same ids in the shared map are
		// overwritten.
		for(int i=0;i<items.size();i++){
			(this.checkedIds).put(((AppInfo) items.get(i)).getId(), false);
		}
		
		
	}
	
	/**
	 * Ids are matched with contains, so the list must hold values equal to the boxed getId; e.g.
	 * items with ids 3 and 7 and a list [7] leave 3 false and 7 true.
	 */
	public BabyLockAdapter(Context context, List items,DisplayImageOptions options,HashMap checkedIds,ArrayList ids) 
	{
		this.context = context;
		this.items = items;
		this.options = options;
		this.checkedIds=checkedIds;
		this.checkedIdList = ids;
		for(int i=0;i<items.size();i++){
			if(checkedIdList.contains( ((AppInfo) items.get(i)).getId() ))
				(this.checkedIds).put(((AppInfo) items.get(i)).getId(), true);
			else
				(this.checkedIds).put(((AppInfo) items.get(i)).getId(), false);
		}
		
	}

	/**
	 * The id must already be a key, or unboxing the null from get throws NullPointerException; the
	 * view is refreshed right after the flip.
	 */
	public void toggle(int id) {
		this.checkedIds.put(id, !(Boolean)(this.checkedIds.get(id)));
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_baby_lock_item, null);
			holder = new BabyLockViewHolder();
			holder.appIcon = (ImageView) convertView.findViewById(R.id.iv_babylock_appicon);
			holder.selectIcon=(ImageView) convertView.findViewById(R.id.iv_babylock_sel);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_babylock_name);
			convertView.setTag(holder);
		}
		else
		{
			holder = (BabyLockViewHolder) convertView.getTag();
		}
		
		// Uses the process-wide ImageLoader singleton, which must be initialised before any bind,
		// and fills the reused icon asynchronously with the shared options.
		ImageLoader.getInstance().displayImage(((AppInfo) items.get(position)).getPic(), holder.appIcon,options);
		
		holder.nameText.setText(((AppInfo) items.get(position)).getName());
		
		// Each listed item needs an entry in checkedIds; the mark is set visible or gone on each
		// bind so recycled cells do not keep a stale mark.
		if(((Boolean)checkedIds.get(((AppInfo) items.get(position)).getId()) ).booleanValue())
			holder.selectIcon.setVisibility(View.VISIBLE);
		else
			holder.selectIcon.setVisibility(View.GONE);	
		
		return convertView;
	}

}
