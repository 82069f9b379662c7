/*
 * Caches the head image and title views of one SettingAdapter cell.
 */
package com.qualelio.meizhi.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SettingViewHolder {
	ImageView image;
	TextView text;
}
