/*
 * A ClickableSpan that forwards its tap to an optional listener and draws in the wallet link
 * colour without an underline; when no listener is set, a tap does nothing.
 */
package com.quatetra.orchard.view

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.quatetra.orchard.R

/**
 * A link-coloured span over [text] (no underline) that hands its tap to [spanClicked].
 */
class TextSpanClickable(private val context: Context, text: String) : ClickableSpan() {
    var spanClicked: DefineTextSpanClicked? = null

    interface DefineTextSpanClicked {
        fun onTextSpanClicked()
    }

    override fun onClick(widget: View) {
        spanClicked?.onTextSpanClicked()
    }

    /**
     * Runs each time the span is drawn, so the colour is read from resources on every draw.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = ContextCompat.getColor(context, R.color.wallet_link_color)
        ds.isUnderlineText = false
    }
}
