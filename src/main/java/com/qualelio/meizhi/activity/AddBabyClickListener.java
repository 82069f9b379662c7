/*
 * Handles a click on an AddBaby dialog button. If fewer than four babies are stored, it closes the
 * dialog and restarts the AddBaby screen; otherwise it only shows a limit toast.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.qualelio.meizhi.database.BabyDbHelper;

final class AddBabyClickListener implements View.OnClickListener {

	final AddBaby activity;
    private final AlertDialog dialog;
    
	AddBabyClickListener(final AddBaby activity, final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final View v) {
		// Four or more stored entries block the restart, while exactly three still passes.
		if (BabyDbHelper.getInstance(activity)
				.getAll().size() > 3){
			Toast.makeText(activity, "宝宝用户已达上限,请进入宝宝桌面或返回家长中心", Toast.LENGTH_SHORT).show();
		} else {
			dialog.dismiss();
			activity.finish();
			final Intent intent = new Intent(activity,
					AddBaby.class);
			activity.startActivity(intent);
		}
	}

}
