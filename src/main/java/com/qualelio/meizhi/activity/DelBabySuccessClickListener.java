/*
 * Closes the delete-success dialog and finishes DelBaby with result code 30. The number of items
 * left in DelBaby.deleteGrid is returned as the "count" extra.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class DelBabySuccessClickListener implements View.OnClickListener{
    private final AlertDialog dialog;
    final DelBabyConfirmClickListener outer;
    
    DelBabySuccessClickListener(DelBabyConfirmClickListener delBabyConfirmClickListener,AlertDialog textDialog){
        outer = delBabyConfirmClickListener;
        dialog = textDialog;
    }

    @Override
    public final void onClick(View arg0) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("count", DelBaby.deleteGrid.getCount());
        
        // The activity is reached through two outer links: first the confirm listener, then the
        // item listener that created it.
        outer.outer.activity.setResult(30,intent);
        
        outer.outer.activity.finish();
    }
}
