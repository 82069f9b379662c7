/*
 * Tracks the gender radio choice on AddBaby. Each change copies the checked button's label into
 * activity.sex and swaps the avatar image to match.
 */
package com.qualelio.meizhi.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.qualelio.meizhi.R;
import com.qualelio.meizhi.util.LogUtil;

final class GenderCheckListener implements RadioGroup.OnCheckedChangeListener {
	final AddBaby activity;
	
	GenderCheckListener( final AddBaby activity) {
		this.activity = activity;
	}
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		int radioButtonId = group.getCheckedRadioButtonId();
		RadioButton rb = (RadioButton) activity.findViewById(radioButtonId);
		activity.sex = rb.getText().toString();
		
		LogUtil.logError("性别是:", activity.sex);
		//更新头像
		if(activity.sex.equals("女")){
			activity.sexImage.setImageResource(R.drawable.girl_head);
		}else{
			activity.sexImage.setImageResource(R.drawable.boy_head);

		}
	}
}
