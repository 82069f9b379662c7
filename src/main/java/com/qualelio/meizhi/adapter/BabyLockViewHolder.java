/*
 * Caches the app icon, selection mark and name views of one BabyLockAdapter cell.
 */
package com.qualelio.meizhi.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class BabyLockViewHolder {
	ImageView appIcon;
	ImageView selectIcon;
	TextView nameText;
}
