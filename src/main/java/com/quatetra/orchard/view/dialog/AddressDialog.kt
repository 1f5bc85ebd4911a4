/*
 * Shows a dialog with three text inputs for a delivery address, prefilled when an address is
 * given. Save collects the inputs into a map keyed name, phone and address, hands it to the owning
 * FruitActivity and closes the dialog. Close only dismisses, so edits are discarded.
 */
package com.quatetra.orchard.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.quatetra.orchard.R
import com.quatetra.orchard.ui.fruit.AdressVo
import com.quatetra.orchard.ui.fruit.FruitActivity

/**
 * The delivery address, filled from the loaded one (empty when it is null) and saved through
 * FruitActivity.saveAddress.
 */
class AddressDialog(private val activity: FruitActivity, private val adressVo: AdressVo?) :
    Dialog(activity, R.style.FruitDialogTheme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_address)
        val etName = findViewById<EditText>(R.id.et_address_name)
        val etPhone = findViewById<EditText>(R.id.et_address_phone)
        val etAddress = findViewById<EditText>(R.id.et_address_detail)
        adressVo?.let {
            etName.setText(it.name)
            etPhone.setText(it.phone)
            etAddress.setText(it.address)
        }
        findViewById<TextView>(R.id.tv_address_close).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_address_save).setOnClickListener {
            // Values go as typed, so an empty input is sent as an empty string.
            val map = HashMap<String, Any?>()
            map["name"] = etName.text.toString()
            map["phone"] = etPhone.text.toString()
            map["address"] = etAddress.text.toString()
            activity.saveAddress(map)
            dismiss()
        }
    }
}
