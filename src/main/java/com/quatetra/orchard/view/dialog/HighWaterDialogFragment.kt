/*
 * Wraps HighWaterDialog in a DialogFragment. The dialog is created lazily on first use, and its
 * task list is reloaded every time the fragment resumes.
 */
package com.quatetra.orchard.view.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

class HighWaterDialogFragment : DialogFragment() {


    private val highWaterDialog: HighWaterDialog by lazy {  HighWaterDialog(requireActivity())  }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        return highWaterDialog

    }

    override fun onResume() {
        super.onResume()
        highWaterDialog.getData()
    }

}
