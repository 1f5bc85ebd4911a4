/*
 * Shows the high-water task list dialog as a whole screen: the dialog is shown once, and the
 * activity finishes when a fragment of its manager is destroyed.
 */
package com.quatetra.orchard.ui.task

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.quatetra.orchard.view.dialog.HighWaterDialogFragment

/**
 * 任务列表页：与首页的高产水滴相同的任务列表，直接承载 [HighWaterDialogFragment]；
 * 列表关闭时页面随之关闭
 */
class TaskListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                // The check is skipped during a configuration change, when the fragment is
                // destroyed and restored; a non-null savedInstanceState then keeps it from being
                // shown twice.
                if (!isChangingConfigurations) finish()
            }
        }, false)
        if (savedInstanceState == null) {
            HighWaterDialogFragment().show(supportFragmentManager, TAG)
        }
    }

    companion object {
        private const val TAG = "TaskListActivity"
    }
}
