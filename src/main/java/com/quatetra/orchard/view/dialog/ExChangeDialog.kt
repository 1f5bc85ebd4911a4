/*
 * A confirmation dialog for a cash exchange: it formats the result's rmb into the confirm text. On
 * confirm it dismisses itself and asks FruitActivity to complete the exchange for the stored
 * taskId.
 */
package com.quatetra.orchard.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.quatetra.orchard.R
import com.quatetra.orchard.ui.fruit.ExChangeResultVo
import com.quatetra.orchard.ui.fruit.FruitActivity

/**
 * Asks the user to confirm a cash exchange of the result's amount; confirm calls
 * FruitActivity.withDrawFruit with the item's taskId.
 */
class ExChangeDialog(
    private val activity: FruitActivity,
    private val taskId: String,
    private val resultVo: ExChangeResultVo
) : Dialog(activity, R.style.FruitDialogTheme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exchange)
        findViewById<TextView>(R.id.tv_exchange_content).text =
            activity.getString(R.string.exchange_confirm_content, resultVo.rmb)
        findViewById<TextView>(R.id.tv_exchange_cancel).setOnClickListener { dismiss() }
        // The dialog closes first, then the exchange request starts; cancel never reaches
        // FruitActivity.
        findViewById<TextView>(R.id.tv_exchange_confirm).setOnClickListener {
            dismiss()
            activity.withDrawFruit(taskId)
        }
    }
}
