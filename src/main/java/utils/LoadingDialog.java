/*
 * Keeps one static progress dialog. show replaces the reference with a new indeterminate,
 * non-cancelable dialog, and dismiss closes the latest one only if it is still showing.
 */
package utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one modal progress dialog shown while the mosaic is built.
 */
public class LoadingDialog {

    private static ProgressDialog dialog;

    public static void show(Activity activity) {
        dialog = ProgressDialog.show(activity, null, null, true, false);
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
