package com.qualelio.meizhi.play;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
	
	final EpisodeDialogCallback parent;
	
	DialogKeyListener(EpisodeDialogCallback episodedialogcallback) {
		this.parent = episodedialogcallback;
	}

	public final boolean onKey(DialogInterface dialoginterface, int i,
			KeyEvent keyevent) {
		boolean flag;
		// Back's key up opens the exit dialog, and both its key down and key
		// up are consumed; other keys pass through.
		if (keyevent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (keyevent.getAction() == KeyEvent.ACTION_UP) {
				this.parent.activity.showExitDialog();
			}
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}
}
