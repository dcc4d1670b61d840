/*
 * Lists three content statuses, read and written by Moshi as their @Json names and looked up in
 * code by matcher.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json

enum class ContentStatus(
    val matcher: String
) {

    @Json(name = "DELETED")
    DELETED("DELETED"),

    @Json(name = "HIDE")
    HIDE("HIDE"),

    @Json(name = "LIVE")
    LIVE("LIVE");

    companion object {

        @JvmStatic
        fun fromMatcher(matcher: String?): ContentStatus? {
            if (matcher == null) {
                return null
            }
            // Unknown matchers throw NoSuchElementException from first.
            return ContentStatus.values().first { it.matcher == matcher }
        }
    }
}
