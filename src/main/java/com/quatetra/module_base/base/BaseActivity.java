package com.quatetra.module_base.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quatetra.module_base.R;
import com.quatetra.module_base.dialog.ShowProgressDialog;
import com.quatetra.module_base.dialog.loading.CustomProgressDialog;

/**
 * The app's screens: a status bar through ImmersionBar, a loading box, and the
 * initTitleBar / initListener / loadData steps that each screen fills in and calls.
 */
public class BaseActivity extends AppCompatActivity {
    private ImmersionBar mImmersionBar;
    private CustomProgressDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImmersionBar = ImmersionBar.with(this);
    }

    /**
     * This screen's ImmersionBar; set up in onCreate, applied by init().
     */
    public ImmersionBar getImmersionBar() {
        return mImmersionBar;
    }

    /** The status bar as the screen wants it. */
    public void initTitleBar() {
    }

    /**
     * A light status bar with dark icons above the content; a view with id iv_back closes the
     * screen.
     */
    public void initNormalTitleBar() {
        getImmersionBar().statusBarColor(R.color.base_status_bar)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    /** Wires the screen's views and observers. */
    public void initListener() {
    }

    /** Loads the screen's data. */
    public void loadData() {
    }

    /** Opens a screen without the switch animation. */
    public void startActivityNoAnimo(Intent intent) {
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Shows the screen's loading box, replacing one already shown.
     *
     * @param msg        its message; empty for the default
     * @param cancelable whether back closes it
     */
    public void showLoadDialog(String msg, boolean cancelable) {
        dismissLoadDialog();
        loadDialog = ShowProgressDialog.showProgressDialog(this, msg, cancelable);
    }

    public void dismissLoadDialog() {
        ShowProgressDialog.dismissProgressDialog(loadDialog);
        loadDialog = null;
    }

    @Override
    protected void onDestroy() {
        dismissLoadDialog();
        super.onDestroy();
    }
}
