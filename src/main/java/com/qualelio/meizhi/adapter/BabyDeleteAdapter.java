/*
 * Lists Topic entries as baby cards with a sex-based head image and the title as name.
 * enableDelete switches on a delete mode that shows the delete icon on one chosen position;
 * getView hides it on every other cell.
 */
package com.qualelio.meizhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualelio.meizhi.R;
import com.qualelio.meizhi.model.Topic;

import java.util.List;

public final class BabyDeleteAdapter extends BaseAdapter{

	private Context context;
	private List items;
	
	/**
	 * Off by default, so the default deletePosition 0 shows no icon until enableDelete is called.
	 */
	private boolean deleteMode = false;
	private int deletePosition = 0;
	
	BabyDeleteViewHolder holder;

	public BabyDeleteAdapter(Context context, List items) 
	{
		this.context = context;
		this.items = items;
	}

	/**
	 * Does not redraw, so the caller must refresh the view; no method of this class sets
	 * deleteMode back to false.
	 */
	public void enableDelete(int position){
		this.deletePosition = position;
		this.deleteMode = true;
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.delete_baby_gridview_item, null);
			holder = new BabyDeleteViewHolder(this);
			holder.sexImage = (ImageView) convertView.findViewById(R.id.iv_babyhead_sex);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_babyname);
			convertView.setTag(holder);
		}
		else
		{
			holder = (BabyDeleteViewHolder) convertView.getTag();
		}
		// getSubtitle must not be null; a subtitle equal to "女" gets the girl image, any other
		// value, empty included, the boy image.
		if(((Topic) items.get(position)).getSubtitle().equals("女")){
			holder.sexImage.setImageResource(R.drawable.baby_grile);
			
		}
		else{
			holder.sexImage.setImageResource(R.drawable.baby_boye);
			
		}
		holder.nameText.setText(((Topic) items.get(position)).getTitle());
		
		// Both branches set visibility so a reused cell never keeps the delete icon of its
		// previous position.
		if(position == deletePosition && deleteMode){
			holder.deleteIcon.setVisibility(View.VISIBLE);
		}else{
			holder.deleteIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

}
