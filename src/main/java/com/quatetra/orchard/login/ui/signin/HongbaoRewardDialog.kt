package com.quatetra.orchard.login.ui.signin

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.quatetra.orchard.R

/**
 * Red packet dialog: shows "amount元" with a close button; the tip tells a clock-in packet from an
 * exchanged one.
 */
class HongbaoRewardDialog(activity: Activity, private val amount: String, private val fromClockIn: Boolean) :
    Dialog(activity, R.style.FruitDialogTheme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_hongbao_reward)
        findViewById<TextView>(R.id.tv_hongbao_amount).text = String.format("%s元", amount)
        findViewById<TextView>(R.id.tv_hongbao_tip).setText(
            if (fromClockIn) R.string.hongbao_tip_clock else R.string.hongbao_tip_exchange
        )
        findViewById<TextView>(R.id.tv_hongbao_close).setOnClickListener { dismiss() }
    }
}
