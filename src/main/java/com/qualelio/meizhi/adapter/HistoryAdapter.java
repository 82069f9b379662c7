/*
 * Shows history entries as AppInfo rows with a name, a picture, a label and a detail text whose
 * meaning depends on getType. Type 1 turns a millisecond count from getLastOpenTime into minutes
 * and seconds, type 2 shows getFirstOpenTime as it is, type 3 shows it as a page number, and any
 * other type clears both texts.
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
import com.qualelio.meizhi.util.LogUtil;

import java.util.List;

public final class HistoryAdapter extends BaseAdapter
{

	private Context context;
	private List items;
	DisplayImageOptions options;
	private String tag = "HistoryAdapter";
	HistoryViewHolder holder;

	public HistoryAdapter(Context context, List items,DisplayImageOptions options)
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, null);
			holder = new HistoryViewHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.item_text_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_text_name);
			holder.typeText = (TextView) convertView.findViewById(R.id.item_text_type);
			holder.dateText = (TextView) convertView.findViewById(R.id.item_text_date);
			convertView.setTag(holder);
		}
		else
		{
			holder = (HistoryViewHolder) convertView.getTag();
		}
		
		holder.nameText.setText(((AppInfo) items.get(position)).getName());
		LogUtil.logError("类型", ((AppInfo) items.get(position)).getType()+"");
		// getType is compared against 1, 2 and 3 in turn; any other value falls through to the
		// clearing branch.
		if(((AppInfo) items.get(position)).getType()==1){
			holder.typeText.setText("已观看至：");

			// getLastOpenTime must hold a decimal integer of milliseconds, or parseInt throws
			// NumberFormatException; e.g. "125000" gives min 2 and sec 5, shown as "2分钟:5秒", while
			// "45000" gives min 0 and shows only "45秒".
			int min = Integer.parseInt(((AppInfo) items.get(position)).getLastOpenTime())/(60*1000);
			int sec = Integer.parseInt(((AppInfo) items.get(position)).getLastOpenTime())/1000%60;
			if(min <= 0){
				holder.dateText.setText(sec+"秒");
			}else{
				holder.dateText.setText(min+"分钟:"+sec+"秒");
			}
		}else if(((AppInfo) items.get(position)).getType()==2){	
			holder.typeText.setText("上次使用：");
			holder.dateText.setText(((AppInfo) items.get(position)).getFirstOpenTime());
		}else if(((AppInfo) items.get(position)).getType()==3){	
			holder.typeText.setText("上次阅读：");
			// The page value is framed by spaces inside the label, so "12" becomes "第   12   页".
			holder.dateText.setText("第   "+((AppInfo) items.get(position)).getFirstOpenTime()+"   页");
		}else{
			// A reused cell keeps no text of the previous item.
			holder.typeText.setText("");
			holder.dateText.setText("");
		}
		
		// The picture is requested after the texts are set; the shared ImageLoader fills the
		// ImageView asynchronously.
		ImageLoader.getInstance().displayImage(((AppInfo) items.get(position)).getPic(), holder.image,options);
		
		return convertView;
	}

}
