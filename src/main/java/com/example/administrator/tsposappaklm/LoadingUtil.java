/*
 * Keeps the single loading dialog in a static field, shared by all screens.
 */
package com.example.administrator.tsposappaklm;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * One loading dialog at a time: Loading_show opens it, Dialog_close closes it.
 */
public class LoadingUtil {
    private static Dialog mLoadingDialog;

    public static void Loading_show(Context context) {
        // Any dialog still open is closed first, so two calls in a row never leave two dialogs.
        Dialog_close();
        mLoadingDialog = new Dialog(context, R.style.LoadingDialogStyle);
        mLoadingDialog.setContentView(new ProgressBar(context));
        // It cannot be dismissed by the back key, so only Dialog_close ends it.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    public static void Dialog_close() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Cleared even when already hidden, so calling Dialog_close again does nothing.
        mLoadingDialog = null;
    }
}
