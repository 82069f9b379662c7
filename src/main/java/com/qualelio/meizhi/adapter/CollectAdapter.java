/*
 * Renders one button per list element, labelled with its one-based episode number; getView reads
 * only the position, never the element, so only the list's size matters for display.
 */
package com.qualelio.meizhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.qualelio.meizhi.R;

import java.util.List;

public final class CollectAdapter extends BaseAdapter{

	private Context context;
	private List items;
	CollectViewHolder holder;
	public CollectAdapter(Context context, List items) 
	{
		this.context = context;
		this.items = items;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.collect_item2, null);
			holder = new CollectViewHolder();
	
			holder.button = (Button) convertView.findViewById(R.id.collect_btn);
		
			convertView.setTag(holder);
		}
		else
		{
			holder = (CollectViewHolder) convertView.getTag();
		}
		// Position 0 shows "第 1 集" and position 4 shows "第 5 集"; the text is rewritten on every
		// bind so reused buttons show the right number.
		holder.button.setText("第 "+(position + 1)+" 集");
		
		return convertView;
	}

}
