/*
 * Loads a page fragment's text image in the background, then shows it and starts the page voice.
 * doInBackground stores the bitmap in the fragment's pageText. onPostExecute sets that bitmap on
 * textImage and plays the voice URL picked by the fragment's language. Unless the cancellation
 * check returns early, onPostExecute sends message 0 to resultHandler whether or not loading
 * succeeded.
 */
package com.qualelio.meizhi.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.qualelio.meizhi.net.HttpUtil;

final class FragmentImageLoadTask extends AsyncTask<String, Void, Boolean> {
	
	final PageFragment fragment;
	
	FragmentImageLoadTask(final PageFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
    protected final Boolean doInBackground(String... urls) {
		return loadImage(urls);
    }
	
	private Boolean loadImage(String... urls) {
		try {
			// Cancellation is checked before and after the download, so a cancelled task frees the
			// fragment's bitmaps and returns false.
			if (isCancelled()) {
				fragment.recycleBitmaps();
				return false;
			}
			String url = urls[0];
			Log.i("test", "开始加载：" + url);
			// A null or blank URL skips the download, leaves pageText unchanged and still returns
			// true.
			if (url != null && !url.trim().equals("")) {
				fragment.pageText = HttpUtil.fetchBitmap(url, 2);
			}
			if (isCancelled()) {
				fragment.recycleBitmaps();
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
    protected final void onPostExecute(Boolean result) {
		if (result) {
			if (isCancelled()) {
				fragment.recycleBitmaps();
				return;
			}
			fragment.textImage.setImageBitmap(fragment.pageText);
			fragment.textImage.setVisibility(View.VISIBLE);
			String voiceUrl = null;
			// An out-of-range language gives no voice. For example, language 1 with a one-element
			// voiceUrls plays nothing.
			if (fragment.language >= 0 && fragment.language < fragment.voiceUrls.length) {
				voiceUrl = fragment.voiceUrls[fragment.language];
			}
			if (voiceUrl != null && !voiceUrl.equals("")) {
				VoicePlayer.init();
				VoicePlayer.play(voiceUrl);
			}
		}
		fragment.resultHandler.sendEmptyMessage(0);
    }

}
