package com.calvinor.android.common2

import android.content.Context

/**
 * Extension method to resolve the message of the [ResourceOrString] class.
 */
fun ResourceOrString.resolveMessage(context: Context): String {
    return when {
        // Non-blank text wins; blank text falls back to resId, and with neither set this throws.
        !text.isNullOrBlank() -> text
        resId != null -> context.resources.getString(resId)
        else -> throw IllegalStateException("We should have either a text or an resId set")
    }
}
