/*
 * Opens BabyLuncher for the chosen Topic, passing its subtitle as the "sex" extra and its title as
 * the "name" extra, then dismisses the dialog and finishes AddBaby.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.qualelio.meizhi.model.Topic;

final class BabyLaunchClickListener implements View.OnClickListener {

	final AddBaby activity;
    private final Topic baby;
    private final AlertDialog dialog;
    
	BabyLaunchClickListener(final AddBaby activity, final Topic baby,
			final AlertDialog dialog){
		this.activity = activity;
		this.baby = baby;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent();
		intent.putExtra("sex",baby.getSubtitle());
		intent.putExtra("name", baby.getTitle());
		intent.setClass(activity, BabyLuncher.class);
		activity.startActivity(intent);
		dialog.dismiss();
		// Finishing removes AddBaby from the back stack, so Back from the launched screen does not
		// return here.
		activity.finish();
	}

}
