/*
 * Shows the clock-in rules layout in a dialog with the fruit dialog theme; its only behaviour is
 * the close button dismissing it.
 */
package com.quatetra.orchard.view.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.quatetra.orchard.R

/**
 * The clock-in rules, with a close button.
 */
class ClockRuleDialog(activity: Activity) : Dialog(activity, R.style.FruitDialogTheme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_clock_rule)
        findViewById<TextView>(R.id.tv_rule_close).setOnClickListener { dismiss() }
    }
}
