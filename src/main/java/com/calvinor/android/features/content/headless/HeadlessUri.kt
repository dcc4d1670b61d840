package com.calvinor.android.features.content.headless

import android.net.Uri

/**
 * Appends modes=headless as a query parameter; if building the URI throws, the input string comes
 * back unchanged.
 */
internal fun String.toHeadlessUri(): String {
    return try {
        Uri.parse(this).buildUpon().appendQueryParameter("modes", "headless").build().toString()
    } catch (ex: Exception) {
        ex.printStackTrace()
        this
    }
}
