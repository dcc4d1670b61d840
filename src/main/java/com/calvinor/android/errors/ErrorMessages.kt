/*
 * Turns an ErrorMessage into display text, preferring its text and falling back to its string
 * resource.
 */
package com.calvinor.android.errors

import android.content.Context
import com.calvinor.android.common2.ErrorMessage

fun ErrorMessage.message(context: Context): String {
    return when {
        // Blank text counts as missing; if resId is also null, this throws.
        text.isNullOrBlank() -> when {
            resId != null -> resId?.let { context.resources.getString(it) } ?: ""
            else -> throw IllegalStateException("We should have either an error or an errorResId set")
        }
        else -> text ?: ""
    }
}

/**
 * The screens' entry point to [message].
 */
object ErrorMessages {
    fun getErrorMessage(error: ErrorMessage, context: Context): String = error.message(context)
}
