/*
 * Loads the page the reader asked for. In the background it downloads the page's background
 * bitmaps and its text bitmap for the current language. On the main thread it hides the loading
 * view, passes the bitmaps to showPageContent and starts preloading the next page. isLoading is
 * set when the background work starts and cleared in onPostExecute.
 */
package com.qualelio.meizhi.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.qualelio.meizhi.model.ResourceInfo;
import com.qualelio.meizhi.net.HttpUtil;

final class PageLoadTask extends AsyncTask<Integer, Void, Boolean> {
	
	private int pageIndex;
	private ResourceInfo pageData;
	private Bitmap[] bitmaps;
	private Bitmap bitmap;
	
	final PageActivity activity;
	
	PageLoadTask(final PageActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
    protected final Boolean doInBackground(Integer... params) {
		return loadPage(params);
    }
	
	private Boolean loadPage(Integer... params) {
		try {
			// Set on the worker thread; PageDismissRunnable reads it to decide whether to show
			// loading again.
			activity.isLoading = true;
			if (isCancelled()) {
				recycleBitmaps();
				return false;
			}
			pageIndex = params[0];
			Log.i("test", "开始加载：" + pageIndex);
			pageData = activity.bookContent.getFiles().get(pageIndex);
			bitmaps = new Bitmap[pageData.backgrounds.length];
			// Cancellation is checked between downloads, so a cancel stops after the current
			// bitmap and frees what was fetched.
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
			String text = pageData.texts[activity.language];
			if (text != null && !text.trim().equals("")) {
				bitmap = HttpUtil.fetchBitmap(text, 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			recycleBitmaps();
			return false;
		}
		return true;
	}
	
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
		activity.isLoading = false;
		// Loading is hidden for both outcomes. On false, no page is shown and no preload starts.
		activity.hideLoading();
		if (result) {
			activity.showPageContent(pageIndex, bitmaps, bitmap, pageData);
			activity.preloadNextPage();
		}
    }

}
