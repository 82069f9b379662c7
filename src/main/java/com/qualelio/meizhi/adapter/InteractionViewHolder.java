/*
 * Keeps the single image view of one InteractionAdapter cell between binds.
 */
package com.qualelio.meizhi.adapter;

import android.widget.ImageView;

final class InteractionViewHolder {
	final InteractionAdapter adapter;
	
	ImageView image;
	
	InteractionViewHolder(InteractionAdapter adapter) {
		this.adapter = adapter;
	}

}
