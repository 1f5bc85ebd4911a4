package com.quatetra.module_base.dialog.loading;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.quatetra.module_base.R;

/**
 * A small loading box: a spinner and a message ("加载中…" when none is given).
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, String msg) {
        super(context, R.style.base_progress_dialog);
        setContentView(R.layout.dialog_custom_progress);
        if (!TextUtils.isEmpty(msg)) {
            ((TextView) findViewById(R.id.tv_progress_msg)).setText(msg);
        }
    }
}
