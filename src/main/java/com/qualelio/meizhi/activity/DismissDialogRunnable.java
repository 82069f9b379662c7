/*
 * Runnable that dismisses the AlertDialog handed to it at construction each time run is called.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;

final class DismissDialogRunnable implements Runnable {
    private final AlertDialog dialog;
    final BabyManager manager;

    DismissDialogRunnable(BabyManager babyManager, AlertDialog alertDialog) {
        manager = babyManager;
        dialog = alertDialog;
    }

    @Override
    public final void run() {
        dialog.dismiss();
    }
}
