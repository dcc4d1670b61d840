/*
 * Keeps an optional callback for link destinations. Code in this module passes each clicked
 * destination to it through dispatchLinkClick.
 */
package com.calvinor.android.text.format.markdown.widget

import android.content.Context
import android.util.AttributeSet
import com.calvinor.android.widget.ThemedTextView

class MarkdownTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ThemedTextView(context, attrs, defStyleAttr) {

    var listener: ((String) -> Unit)? = null

    /**
     * Does nothing while listener is null, so a link click with no listener set is dropped.
     */
    internal fun dispatchLinkClick(destination: String) {
        listener?.invoke(destination)
    }
}
