/*
 * Serves two messages on the handler's looper. Message 0 copies the video position to the seek bar
 * and the play-time label, then posts itself again after 100 ms, so once sent it repeats until it
 * is removed. Message 1 hides the activity's controls.
 */
package com.qualelio.meizhi.play;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.qualelio.meizhi.R;

final class PlayHandler extends Handler {
	
	final Movie_PlayActivity activity;

	PlayHandler(Movie_PlayActivity movie_PlayActivity) {
		this.activity = movie_PlayActivity;
	}

	@SuppressLint("DefaultLocale")
    public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			int i = this.activity.videoView.getCurrentPosition();
			this.activity.seekBar.setProgress(i);
			this.activity.seekBar.setSecondaryProgress(0);
            // The position in milliseconds is split into hours, minutes and seconds: 3,725,400 ms
            // gives 3725 s, 62 min and 1 h, which show as 01:02:05.
            int second = i / 1000;
            int min = second / 60;
            int hour = min / 60;
            //剩余多少秒
            second = second % 60;
            //剩余多少分钟
            min = min % 60;
            ((TextView) this.activity.controlLayout.findViewById(R.id.videoview_tv_palytime)).setText(String.format("%02d:%02d:%02d",hour,min,second));
			sendEmptyMessageDelayed(0, 100);
			break;
		case 1:
			this.activity.hideControls();
			break;
		}
		super.handleMessage(msg);
	}
}
