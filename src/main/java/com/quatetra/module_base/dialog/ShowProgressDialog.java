package com.quatetra.module_base.dialog;

import android.app.Activity;

import com.quatetra.module_base.dialog.loading.CustomProgressDialog;

public class ShowProgressDialog {

    /**
     * Shows a loading box over the activity; a finishing activity gets it unshown.
     *
     * @param cancelable whether back closes it
     */
    public static CustomProgressDialog showProgressDialog(Activity activity, String msg, boolean cancelable) {
        CustomProgressDialog dialog = new CustomProgressDialog(activity, msg);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static void dismissProgressDialog(CustomProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
