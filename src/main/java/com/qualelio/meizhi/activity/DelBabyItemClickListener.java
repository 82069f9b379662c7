/*
 * Opens a delete confirmation dialog for the tapped baby in DelBaby. The dialog uses the
 * baby_delete_dialog layout. Its OK button gets a DelBabyConfirmClickListener carrying the tapped
 * position and the dialog, and its back button gets a DelBabyCancelClickListener that only
 * dismisses it.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;

import com.qualelio.meizhi.R;

final class DelBabyItemClickListener implements AdapterView.OnItemClickListener {
    final DelBaby activity;

    DelBabyItemClickListener(DelBaby delBaby) {
        activity = delBaby;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, final int position,
            long arg3) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        Window window = dialog.getWindow();
        // The content view is set after show() so the window exists, and the two findViewById
        // calls below rely on this layout.
        window.setContentView(R.layout.baby_delete_dialog);

        Button btOk = (Button) window.findViewById(R.id.bt_ok);
        Button btBack = (Button) window.findViewById(R.id.bt_back);

        // 点击确认按钮进行数据库操作,并返回结果
        btOk.setOnClickListener(new DelBabyConfirmClickListener(this, position, dialog));

        // 点击取消按钮
        btBack.setOnClickListener(new DelBabyCancelClickListener(this, dialog));
    }
}
