/*
 * Lists the states a shareable item can have, each with the raw string used in JSON, and exposes a
 * converter from a constant to that string.
 */
package com.calvinor.android.http.model

import com.calvinor.android.util.function.Function
import com.squareup.moshi.Json

/**
 * [Content] status.
 */
enum class ApiShareableStatus(val matcher: String) {
    @Json(name = "live") LIVE("live"),
    @Json(name = "disabled") DISABLED("disabled"),
    @Json(name = "deleted") DELETED("deleted");

    companion object {
        /**
         * Tranform from enum type to raw type.
         */
        @JvmField
        var TO_RAW =
            Function { type: ApiShareableStatus -> type.matcher }
    }
}
