/*
 * Caches a recommendation row's six child views so RecommendAdapter looks them up only when
 * inflating the row.
 */
package com.qualelio.meizhi.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

final class RecommendViewHolder {
	ImageView icon;
	TextView nameView;
	TextView summaryView;
	RatingBar likeBar;
	TextView nameLabel;
	TextView summaryLabel;

}
