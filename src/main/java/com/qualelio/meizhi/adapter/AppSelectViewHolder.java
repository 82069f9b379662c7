/*
 * Holds one cell's icon, label and check-mark views for AppSelectAdapter to reuse.
 */
package com.qualelio.meizhi.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AppSelectViewHolder {
	ImageView image,uninstallIcon;
	TextView text;
}
