/*
 * Caches the picture, name, type label and detail views of one HistoryAdapter cell, with its
 * adapter.
 */
package com.qualelio.meizhi.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class HistoryViewHolder {
	final HistoryAdapter adapter;
	
	ImageView image;
	TextView nameText;	
	TextView typeText;
	TextView dateText;
	
	HistoryViewHolder(HistoryAdapter adapter) {
		this.adapter = adapter;
	}

}
