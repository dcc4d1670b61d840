/*
 * A span that reports the tapped mention's id to a listener and draws its text bold in a fixed
 * colour with no underline.
 */
package com.calvinor.android.features.community.savepost.ui

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.calvinor.android.common2.ViewTextListener
import com.calvinor.android.features.community.post.MentionDetails

internal class ClickableLinkSpan(
    formattedText: CharSequence,
    val target: MentionDetails?,
    private val color: Int,
    private val listener: ViewTextListener?
) : ClickableSpan() {

    val text = formattedText

    /**
     * A tap does nothing when either the target or the listener is null.
     */
    override fun onClick(view: View) {
        target?.let { mention -> listener?.onTextBound(view, mention.id) }
    }

    override fun updateDrawState(paint: TextPaint) {
        // super runs first so that the underline, colour and typeface set below override its
        // defaults.
        super.updateDrawState(paint)
        paint.isUnderlineText = false
        paint.color = color
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }
}
