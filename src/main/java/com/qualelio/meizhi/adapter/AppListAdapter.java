/*
 * Feeds an adapter view with PackageInfo entries, showing each package's icon and label as loaded
 * from the PackageManager. The list is kept by reference, so the view picks up later changes only
 * when the caller notifies it. selectItem marks one position, and getView shows the uninstall icon
 * on that cell alone and hides it on every other cell.
 */
package com.qualelio.meizhi.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualelio.meizhi.R;

import java.util.List;

public final class AppListAdapter extends BaseAdapter
{
	
	private Context context;
	private List packages;
	
	/**
	 * Works with selectedPosition; it stays false until selectItem runs, so the default position 0
	 * shows no icon at first.
	 */
	private boolean selectionVisible = false;
	private int selectedPosition = 0;
	
	AppListViewHolder holder;
	
	public AppListAdapter(Context context,List packages)
	{
		this.context = context;
		this.packages = packages;
	}

	/**
	 * Sets the mark but does not call notifyDataSetChanged, so it appears on the next redraw;
	 * calling again moves the mark rather than adding a second one.
	 */
	public void selectItem(int position){
		this.selectedPosition = position;
		this.selectionVisible = true;
	}


	@Override
	public int getCount()
	{
		return packages.size();
	}

	@Override
	public Object getItem(int position)
	{
		return packages.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item2, null);
			holder =  new AppListViewHolder(this);
			
			holder.image = (ImageView) convertView.findViewById(R.id.item_image);
			holder.text = (TextView) convertView.findViewById(R.id.item_text);
			holder.uninstallIcon = (ImageView) convertView.findViewById(R.id.item_image_uninstall);
			holder.selectIcon=(ImageView) convertView.findViewById(R.id.iv_babylock_sel);
		
			convertView.setTag(holder);
		}
		else
		{
			holder = (AppListViewHolder) convertView.getTag();
		}
		// Elements must be PackageInfo; the icon and label are loaded from the PackageManager on
		// every bind, not cached between binds.
		holder.image.setImageDrawable(((PackageInfo) packages.get(position)).applicationInfo.loadIcon(context.getPackageManager()));
		holder.text.setText(((PackageInfo) packages.get(position)).applicationInfo.loadLabel(context.getPackageManager()).toString());
		
		
		
		// Visibility is set in both branches because a recycled cell may still show the icon from
		// the position it displayed before.
		if(position == selectedPosition && selectionVisible){
			holder.uninstallIcon.setVisibility(View.VISIBLE);
		}else{
			holder.uninstallIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

	
}
