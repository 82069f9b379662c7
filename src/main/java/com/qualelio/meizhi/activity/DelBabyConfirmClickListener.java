/*
 * Carries out a confirmed baby deletion. Through BabyDbHelper it deletes the row named after the
 * title at the chosen position of DelBaby.babies, then closes the confirmation dialog. On success
 * it broadcasts the activity's flushAction and shows a success dialog whose OK button is handled
 * by DelBabySuccessClickListener. On any other result it shows a failure toast.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.qualelio.meizhi.R;
import com.qualelio.meizhi.database.BabyDbHelper;

final class DelBabyConfirmClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final int position;
    final DelBabyItemClickListener outer;

    DelBabyConfirmClickListener(DelBabyItemClickListener delBabyItemClickListener,
            int textPosition, AlertDialog textDialog) {
        outer = delBabyItemClickListener;
        position = textPosition;
        dialog = textDialog;
    }

    @Override
    public final void onClick(View arg0) {
        BabyDbHelper dbHelper = BabyDbHelper.getInstance(outer.activity);
        int num = dbHelper.deleteByName(DelBaby.babies.get(position).getTitle());
        dialog.dismiss();
        // Only a count of exactly 1 from deleteByName counts as success. Zero or any other count
        // goes to the failure branch.
        if (1 == num) {
            // 发送刷新广播
            Intent intent = new Intent(outer.activity.flushAction);
            outer.activity.sendBroadcast(intent);

            // 弹出删除成功提示框
            AlertDialog successDialog = new AlertDialog.Builder(outer.activity).create();
            successDialog.show();
            Window windowSuccess = successDialog.getWindow();
            // The custom layout is set after show(), once the dialog's window has been created.
            // findViewById on bt_ok below depends on that layout being in place.
            windowSuccess.setContentView(R.layout.baby_delete_success_dialog);

            Button btOk = (Button) windowSuccess.findViewById(R.id.bt_ok);

            btOk.setOnClickListener(new DelBabySuccessClickListener(this, successDialog));    

        } else {
            // 删除失败
            dialog.dismiss();
            Toast.makeText(outer.activity, "删除失败,请重新操作", Toast.LENGTH_SHORT).show();
        }
    }
}
