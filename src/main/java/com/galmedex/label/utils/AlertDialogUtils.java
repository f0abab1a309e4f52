/*
 * Builds dialogs on the given activity and shows them at once. The loading dialog is laid out in
 * code and cannot be cancelled by the user, so the caller must close it, for example with
 * dismissDialog. The other two report the user's choice through small callback interfaces.
 */
package com.galmedex.label.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * The loading, choice and confirm dialogs of the app and the label module.
 */
public class AlertDialogUtils {

    public interface SelectCallBack {
        void onClick(int position);
    }

    public interface DialogCallBack {
        void save();

        void noSave();
    }

    /**
     * A dialog with a spinner and the message, that the caller dismisses when the work is done.
     */
    public static Dialog showLoadingDialog(Activity activity, String message) {
        // A LinearLayout is horizontal by default, so the spinner sits left of the message; the
        // padding is 16 dp converted by Util.dip2px.
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = Util.dip2px(activity, 16);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(message);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        Dialog dialog = new AlertDialog.Builder(activity).setView(layout).setCancelable(false).create();
        dialog.show();
        return dialog;
    }

    public static void dismissDialog(Dialog dialog) {
        // Null dialogs and dialogs already closed are ignored, so this may be called more than
        // once.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A list of choices; the picked one's position goes to the callback.
     */
    public static void showSelectDialog(Activity activity, String[] items, String title, SelectCallBack callBack) {
        // Tapping an item closes the dialog and passes its 0-based index into items; closing the
        // dialog any other way calls nothing.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items, (dialog, which) -> callBack.onClick(which))
                .show();
    }

    /**
     * A question with OK and Cancel, answered through save and noSave.
     */
    public static void showProDialog(Activity activity, String message, DialogCallBack callBack) {
        // Closing with back or an outside tap calls neither save nor noSave.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callBack.save())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callBack.noSave())
                .show();
    }
}
