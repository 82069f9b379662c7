/*
 * Holds the last image view GalleryAdapter built.
 */
package com.qualelio.meizhi.adapter;

import com.qualelio.meizhi.view.BorderImageView;

final class GalleryViewHolder {
	BorderImageView imageView;
}
