/*
 * Keeps the episode button of one CollectAdapter cell for reuse across binds.
 */
package com.qualelio.meizhi.adapter;

import android.widget.Button;

final class CollectViewHolder {
	Button button;
}
