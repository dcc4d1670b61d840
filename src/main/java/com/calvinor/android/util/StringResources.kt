package com.calvinor.android.util

import android.content.Context
import android.text.Spanned
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat

/**
 * Utility method to use with [String] resources that include HTML.
 * This method gets a string resource by resource ID, formats it with arguments and parses it using
 * [HtmlCompat.FROM_HTML_MODE_LEGACY].
 */
fun Context.getSpanned(@StringRes resId: Int, vararg formatArgs: Any): Spanned {
    // Arguments are substituted before HTML parsing, so markup inside an argument is parsed as
    // HTML too rather than shown as literal text.
    val string = this.getString(resId, *formatArgs)
    return HtmlCompat.fromHtml(string, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
