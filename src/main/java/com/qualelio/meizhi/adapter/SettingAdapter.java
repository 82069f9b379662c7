/*
 * Lists Topic entries with a sex-based head image and the title as text. A null list counts as
 * empty, so getCount returns 0 instead of throwing.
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

public final class SettingAdapter extends BaseAdapter{

	private List items;
	private Context context;   
	SettingViewHolder holder;
	public SettingAdapter(Context context,List itemList) {  
		items = itemList;
        this.context = context;     
    }      
	
	@Override
	public int getCount() {
		// getItem and getView do not check for null, so they rely on being called only for
		// positions below this count.
		return items==null? 0 : items.size();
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
	
		if (convertView == null)
        {
			convertView = LayoutInflater.from(context).inflate(
                    R.layout.seting_item, null);
			holder = new SettingViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.setting_image);
			holder.text = (TextView) convertView.findViewById(R.id.setting_text);
			convertView.setTag(holder);
        }
        else
        {
			holder = (SettingViewHolder) convertView.getTag();
        }
		// 按性别显示头像
		Topic tp = (Topic) items.get(position);
		// getSubtitle must not be null; "女" picks baby_grile and any other value baby_boye, and
		// setting the image on each bind resets recycled cells.
		if(tp.getSubtitle().equals("女")){
			holder.image.setImageResource(R.drawable.baby_grile);
		}else{
			holder.image.setImageResource(R.drawable.baby_boye);
		}
		String name = tp.getTitle();
		holder.text.setText(name);
		
		return convertView;	

	}

}
