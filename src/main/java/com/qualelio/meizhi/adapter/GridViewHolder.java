/*
 * Cached image and label views of one GridAdapter cell, with a reference to that adapter.
 */
package com.qualelio.meizhi.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GridViewHolder {
	final GridAdapter adapter;
	
	ImageView image;
	TextView text;
	
	GridViewHolder(GridAdapter adapter) {
		this.adapter = adapter;
	}

}
