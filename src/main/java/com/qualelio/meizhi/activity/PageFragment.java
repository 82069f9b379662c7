/*
 * Shows one picture-book page. The fragment arguments supply the background bitmaps, the text
 * bitmap, the voice and text URLs and the language. A handler then steps through the backgrounds,
 * and the voice for the language plays when the view is built. loadPage can fetch another
 * language's text image through FragmentImageLoadTask and stores the caller's handler in
 * resultHandler for that work. The fragment owns its bitmaps and recycles them when they are
 * replaced and on destroy, and it reuses one root view across onCreateView calls.
 */
package com.qualelio.meizhi.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualelio.meizhi.R;

public class PageFragment extends Fragment {

	private String[] textUrls;
	String[] voiceUrls;
	Bitmap[] pageImages;
	Bitmap pageText;
	int imageIndex = 0;
	Handler resultHandler;
	/**
	 * Index into textUrls and voiceUrls.
	 */
	int language;
	
	private View rootView;
	ImageView backgroundImage;
	ImageView textImage;
	
	private FragmentImageLoadTask loadTask;

	/**
	 * Recycles each non-null, not yet recycled bitmap in pageImages and pageText, then nulls both
	 * fields, so a second call does nothing. Nothing may draw these bitmaps afterwards.
	 */
	public final void recycleBitmaps() {

		if (pageImages != null) {
			for (Bitmap img : pageImages) {
				if (img != null && !img.isRecycled()) {
					img.recycle();
					System.gc();
				}
			}
			pageImages = null;
		}
		if (pageText != null) {
			if (!pageText.isRecycled()) {
				pageText.recycle();
				System.gc();
			}
			pageText = null;
		}
	}

	/**
	 * Slideshow handler: onCreateView queues message 0 one second ahead, and onPause removes any
	 * pending 0 messages.
	 */
	Handler handler = new FragmentSlideshowHandler(this);

	public final void loadPage(int language, Handler resultHandler) {
		this.resultHandler = resultHandler;
		this.language = language;
		String textUrl = null;
		// Example: with two text URLs, language 2 or -1 gives no URL and starts no task. An empty
		// URL is skipped as well. textUrls must already be set by onCreateView.
		if ((language >= 0) && (language < textUrls.length)) {
			textUrl = textUrls[language];
		}
		if (textUrl != null && !textUrl.equals("")) {
			loadTask = new FragmentImageLoadTask(this);
			loadTask.execute(textUrl);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once. On later calls it is detached from its old parent so that it
		// can be returned again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_page, null);
			backgroundImage = (ImageView) rootView.findViewById(R.id.img_bg);
			textImage = (ImageView) rootView.findViewById(R.id.img_text);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			parent.removeView(rootView);
		}
		// Bitmaps from the previous pass are recycled before the arguments are read again, except
		// those that the arguments hand back.
		Bundle args = getArguments();
		if (args.getParcelableArray("imgs") == pageImages) {
			pageImages = null;
		}
		if (args.getParcelable("text") == pageText) {
			pageText = null;
		}
		recycleBitmaps();
		pageImages = (Bitmap[]) args.getParcelableArray("imgs");
		pageText = (Bitmap) args.getParcelable("text");
		voiceUrls = args.getStringArray("url_voices");
		textUrls = args.getStringArray("url_texts");
		language = args.getInt("language");
 
		if (pageImages != null && pageImages.length > 0) {
			backgroundImage.setImageBitmap(pageImages[0]);
			handler.sendEmptyMessageDelayed(0, 1000);
		}
		if (pageText != null) {
			textImage.setImageBitmap(pageText);
			textImage.setVisibility(View.VISIBLE);
		} else {
			textImage.setVisibility(View.GONE);
		}
		// Example: language 1 needs at least two voice URLs. Any current playback stops before the
		// new clip starts.
		if (voiceUrls != null && voiceUrls.length > language) {
			VoicePlayer.getInstance().stopPlayback();
			VoicePlayer.play(voiceUrls[language]);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		recycleBitmaps();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// This stops the slideshow while the fragment is paused. onResume queues nothing, so a new
		// onCreateView is what starts it again.
		handler.removeMessages(0);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
