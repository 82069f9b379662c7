/*
 * Prefetches one page of the book in the background: every background bitmap plus the text bitmap
 * for the current language. isBuffering is set when the background work starts and cleared in
 * onPostExecute. If showingCached is set, the page goes straight to display and the next one is
 * preloaded. Otherwise the results are stored on the activity as pageImages, pageBitmap and
 * cachedPageIndex.
 */
package com.qualelio.meizhi.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.qualelio.meizhi.model.ResourceInfo;
import com.qualelio.meizhi.net.HttpUtil;

final class PageBufferTask extends AsyncTask<Integer, Void, Boolean> {
	
	/**
	 * These fields carry the results from the worker thread to onPostExecute, and recycleBitmaps
	 * clears them.
	 */
	private int pageIndex;
	private ResourceInfo pageData;
	private Bitmap[] bitmaps;
	private Bitmap bitmap;
	
	final PageActivity activity;
	
	PageBufferTask(final PageActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
    protected final Boolean doInBackground(Integer... params) {
		return bufferPage(params);
    }
	
	private Boolean bufferPage(Integer... params) {
		try {
			activity.isBuffering = true;
			if (isCancelled()) {
				recycleBitmaps();
				return false;
			}
			pageIndex = params[0];
			Log.i("test", "开始缓冲：" + pageIndex);
			pageData = activity.bookContent.getFiles().get(pageIndex);
			// There is one slot per background URL, and a null or blank URL leaves its slot null.
			// For example, backgrounds ["a", ""] gives one bitmap and one null.
			bitmaps = new Bitmap[pageData.backgrounds.length];
			for (int i = 0; i < pageData.backgrounds.length; i++) {
				if (isCancelled()) {
					recycleBitmaps();
					return false;
				}
				String url = pageData.backgrounds[i];
				Bitmap bitmap = null;
				if (url != null && !url.trim().equals("")) {
					bitmap = HttpUtil.fetchBitmap(url, 3);
				}
				bitmaps[i] = bitmap;
			}
			if (isCancelled()) {
				recycleBitmaps();
				return false;
			}
			// activity.language indexes texts directly, so a page with too few text entries throws
			// and the task returns false.
			String text = pageData.texts[activity.language];
			if (text != null && !text.trim().equals("")) {
				bitmap = HttpUtil.fetchBitmap(text, 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Recycles each bitmap not yet recycled, requesting a collection after each. It then nulls the
	 * fields, so a second call does nothing.
	 */
	public final void recycleBitmaps() {
		if (bitmaps != null) {
			for (Bitmap bitmap : bitmaps) {
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					System.gc();
				}
			}
			bitmaps = null;
		}
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
				System.gc();
			}
			bitmap = null;
		}
	}

	@Override
    protected final void onPostExecute(Boolean result) {
		// isBuffering is cleared for both outcomes. On false, the activity keeps its previous
		// cache untouched.
		activity.isBuffering = false;
		if (result) {
			if (activity.showingCached) {
				PageActivity.resetShowingCached(activity);
				activity.hideLoading();
				activity.showPageContent(pageIndex, bitmaps, bitmap, pageData);
				activity.preloadNextPage();
			} else {
				activity.pageImages = bitmaps;
				activity.pageBitmap = bitmap;
				activity.cachedPageIndex = pageIndex;
				PageActivity.markPageLoaded(activity);
				Log.i("test", "缓冲完成：" + activity.cachedPageIndex);
			}
		}
    }

}
