/*
 * Per-cell cache of the sex image, delete icon and name views, linked to the BabyDeleteAdapter
 * that created it.
 */
package com.qualelio.meizhi.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class BabyDeleteViewHolder {
	final BabyDeleteAdapter adapter;
	BabyDeleteViewHolder(BabyDeleteAdapter adapter){
		this.adapter = adapter;
	}
	
	ImageView sexImage,deleteIcon;
	TextView nameText;
}
