/*
 * Shows PackageInfo entries with a check mark whose state lives in a HashMap supplied by the
 * caller and keyed by package name. Each constructor writes an entry for every package it is
 * given, true for names in the passed list and false otherwise, so getView and toggle find a
 * Boolean for those packages. toggle flips one entry and redraws at once. Because the map belongs
 * to the caller, the caller can read the selections from it later.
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
import com.qualelio.meizhi.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppSelectAdapter extends BaseAdapter{

	private Context context;
	private List packages;
	private HashMap checkedStates;
	private ArrayList checkedNames;

	AppSelectViewHolder holder;
	
	private List checkedPackageList;

	/**
	 * Marks every package unchecked, overwriting earlier entries for those names in the shared
	 * map; keys for other names are left untouched.
	 */
	public AppSelectAdapter(Context context, List packages,HashMap checkedStates) 
	{
		this.context = context;
		this.packages = packages;
		this.checkedStates=checkedStates;
		for(int i=0;i<packages.size();i++){
			(this.checkedStates).put(((PackageInfo) packages.get(i)).packageName, false);
		}
		
		// Logs the map size, which can differ from the package count when names repeat or the map
		// already held other keys.
		LogUtil.logError("imageStatues", this.checkedStates.size()+"");
	}
	
	/**
	 * Checks the packages whose names appear in names. An ArrayList argument selects this overload
	 * over the List one, because it is the more specific type.
	 */
	public AppSelectAdapter(Context context, List packages,HashMap checkedStates,ArrayList names) 
	{
		this.context = context;
		this.packages = packages;
		this.checkedStates=checkedStates;
		this.checkedNames = names;
		for(int i=0;i<packages.size();i++){
			// contains compares with equals, so a name must match packageName exactly; e.g. names
			// holding only one package's name leaves that package true and all others false.
			if(checkedNames.contains( ((PackageInfo) packages.get(i)).packageName ))
				(this.checkedStates).put(((PackageInfo) packages.get(i)).packageName, true);
			else
				(this.checkedStates).put(((PackageInfo) packages.get(i)).packageName, false);
		}
		
		LogUtil.logError("imageStatues", this.checkedStates.size()+"");
	}
	
	/**
	 * Same marking as the ArrayList overload, reached with any other List type; checkedPackageList
	 * is read only by this loop.
	 */
	public AppSelectAdapter(Context context, List packages,HashMap checkedStates,List checkedPackageList) 
	{
		this.context = context;
		this.packages = packages;
		this.checkedStates=checkedStates;
		this.checkedPackageList= checkedPackageList;
		for(int i=0;i<packages.size();i++){
			if(this.checkedPackageList.contains( ((PackageInfo) packages.get(i)).packageName ))
				(this.checkedStates).put(((PackageInfo) packages.get(i)).packageName, true);
			else
				(this.checkedStates).put(((PackageInfo) packages.get(i)).packageName, false);
		}
	}
	/**
	 * packageName must already be a key, otherwise get returns null and unboxing it throws
	 * NullPointerException; a true entry becomes false and the view redraws immediately.
	 */
	public void toggle(String packageName) {
		this.checkedStates.put(packageName, !(Boolean)(this.checkedStates.get(packageName)));
		notifyDataSetChanged();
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
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(
					R.layout.grid_item3, null);
			holder = new AppSelectViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_image);
			holder.text = (TextView) convertView.findViewById(R.id.item_text);
			holder.uninstallIcon = (ImageView) convertView.findViewById(R.id.item_image_uninstall);
			convertView.setTag(holder);
		}
		else
		{
			holder = (AppSelectViewHolder) convertView.getTag();
		}
		holder.image.setImageDrawable(((PackageInfo) packages.get(position)).applicationInfo.loadIcon(context.getPackageManager()));
		holder.text.setText(((PackageInfo) packages.get(position)).applicationInfo.loadLabel(context.getPackageManager()).toString());
		
		// The stored Boolean is unboxed directly, so each bound package needs an entry; setting
		// visibility in both branches resets recycled cells.
		if(((Boolean)checkedStates.get(((PackageInfo) packages.get(position)).packageName)).booleanValue())
			holder.uninstallIcon.setVisibility(View.VISIBLE);
		else
			holder.uninstallIcon.setVisibility(View.GONE);	
		
		return convertView;
	}

}
