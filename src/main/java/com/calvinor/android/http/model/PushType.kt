/*
 * Maps push type strings to constants by exact, case-sensitive matching, so lower-case
 * "notification" gives null.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json

enum class PushType(val matcher: String) {
    @Json(name = "DELETE_NOTIFICATION") DELETE_NOTIFICATION("DELETE_NOTIFICATION"),
    @Json(name = "NOTIFICATION") NOTIFICATION("NOTIFICATION"),
    @Json(name = "READ_NOTIFICATION") READ_NOTIFICATION("READ_NOTIFICATION");

    companion object {
        @JvmStatic
        fun fromMatcher(matcher: String?): PushType? {
            return matcher?.let {
                // A null or unknown matcher returns null.
                values().firstOrNull { it.matcher == matcher }
            }
        }
    }
}
