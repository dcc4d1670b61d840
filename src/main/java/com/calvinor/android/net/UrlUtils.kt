package com.calvinor.android.net

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

object UrlUtils {

    /**
     * Returns the trimmed URL, with "https://" put in front when it names no scheme, or null when
     * the text is blank or still no web URL.
     */
    @JvmStatic
    fun toValidUrl(url: String?): String? {
        val trimmed = url?.trim().takeUnless { it.isNullOrEmpty() } ?: return null
        val withScheme = if (trimmed.contains("://")) trimmed else "https://$trimmed"
        return withScheme.takeIf { it.toHttpUrlOrNull() != null }
    }
}
