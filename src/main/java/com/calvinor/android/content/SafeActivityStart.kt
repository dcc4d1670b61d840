/*
 * Provides extension helpers that start activities without crashing when no activity matches. The
 * callback form catches ActivityNotFoundException, runs the callback and returns false. The
 * message form shows a short toast only for a non-blank message. The external forms first add
 * FLAG_ACTIVITY_NEW_DOCUMENT. getText formats a trimmed string resource with HTML-escaped
 * arguments, parses the result as HTML and trims it.
 */
package com.calvinor.android.content

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat

fun Context.getText(@StringRes id: Int, vararg args: Any): CharSequence {
    // Only String arguments are escaped, so a value like "a<b" stays literal text; numbers pass
    // through unchanged for their format specifiers.
    val cleanArgs = args.map {
        (it as? String)?.let {
            TextUtils.htmlEncode(it)
        } ?: it
    }.toTypedArray()
    return HtmlCompat.fromHtml(String.format(this.getString(id).trim(), *cleanArgs), HtmlCompat.FROM_HTML_MODE_LEGACY).trim()
}

fun Context.safeStartActivity(intent: Intent, toastMessage: String?): Boolean {
    return safeStartActivity(intent) {
        toastMessage?.let { message ->
            if (message.isNotBlank()) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}

fun Context.safeStartActivity(intent: Intent, onError: () -> Unit): Boolean {
    return try {
        startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        onError()
        false
    }
}

/**
 * Safely starts an third party activity.
 * This method will catch exceptions and produce toasts if the intent can't be started.
 */
fun Context.safeStartExternalActivity(intent: Intent, toastMessage: String?): Boolean {
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
    return safeStartActivity(intent, toastMessage)
}

fun Context.safeStartExternalActivity(intent: Intent, onError: () -> Unit): Boolean {
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
    return safeStartActivity(intent, onError)
}
