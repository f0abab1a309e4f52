/*
 * Shows and dismisses the loading dialog through the label module's helpers, anchoring it on the
 * application's top activity so callers need no Activity of their own.
 */
package com.galmedex.myxprint.utils;

import android.app.Dialog;

import com.galmedex.myxprint.MYXApplication;

/**
 * The app's loading dialog, shown over the screen on top; the dialogs themselves are the label
 * module's.
 */
public class AlertDialogUtils {

    public static Dialog showLoadingDialog(String message) {
        return com.galmedex.label.utils.AlertDialogUtils.showLoadingDialog(MYXApplication.getInstance().getTopActivity(), message);
    }

    public static void dismissDialog(Dialog dialog) {
        com.galmedex.label.utils.AlertDialogUtils.dismissDialog(dialog);
    }
}
