/*
 * Feeds a Gallery with each item's picture in a new bordered image view, sized from a resource
 * array scaled by screen density. With five or more items it reports Integer.MAX_VALUE positions
 * and maps each back by modulo, so scrolling seems endless.
 */
package com.qualelio.meizhi.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualelio.meizhi.R;
import com.qualelio.meizhi.model.AppInfo;
import com.qualelio.meizhi.view.BorderImageView;

import java.util.List;

public final class GalleryAdapter extends BaseAdapter {

	private Context context;
	private int count;
	private List items;
	private DisplayImageOptions displayOptions;

	private GalleryViewHolder holder = new GalleryViewHolder();

	public GalleryAdapter(Context context, List items,
			DisplayImageOptions displayOptions) {
		this.context = context;
		this.items = items;
		// count is taken once here, so later changes to the list's size are not seen.
		this.count = items.size();
		this.displayOptions = displayOptions;
	}

	@Override
	public int getCount() {
		// 图片少于5张时显示原始个数，否则返回int型的最大数，配合取模循环显示
		return count < 5 ? count : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		if (count == 0) {
			return null;
		}
		// With 7 items, position 15 maps to 15 % 7 = 1.
		int newPosition = position % count;
		return items.get(newPosition);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int newPosition = position % count;

		// Each call builds a new view and ignores convertView; the shared holder keeps only the
		// last one.
		holder.imageView = new BorderImageView(context);
		int widthAndHeight[];

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float density = dm.density;
		widthAndHeight = context.getResources().getIntArray(
				R.array.gallery_img_layout_params);
		// The resource sizes are in dp and become pixels here, so 100 at density 1.5 gives 150.
		holder.imageView.setLayoutParams(new Gallery.LayoutParams(Math
				.round(widthAndHeight[0] * density), Math.round(widthAndHeight[1] * density)));

		ImageLoader.getInstance().displayImage(
				((AppInfo) items.get(newPosition)).getPic(), holder.imageView,
				displayOptions);

		holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return holder.imageView;
	}
}
