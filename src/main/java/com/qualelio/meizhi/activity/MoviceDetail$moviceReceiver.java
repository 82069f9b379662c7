package com.qualelio.meizhi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MoviceDetail$moviceReceiver extends BroadcastReceiver{

		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The number arrives as a string; for example "3" makes the button read "第  3 集".
			MoviceDetail.currentSetNumber = intent.getStringExtra("movicesetnumber");
			MoviceDetail.playButton.setText("第  "+MoviceDetail.currentSetNumber+" 集");
			
		}
		
	}
