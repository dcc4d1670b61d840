/*
 * Maps the five content type strings to constants, both for Moshi through the @Json names and in
 * code through the matcher field, with function objects converting each way.
 */
package com.calvinor.android.http.model

import com.calvinor.android.util.function.Function
import com.squareup.moshi.Json

enum class ApiContentType(val matcher: String) {

    @Json(name = "community")
    COMMUNITY("community"),

    @Json(name = "custom")
    CUSTOM("custom"),

    @Json(name = "news")
    NEWS("news"),

    @Json(name = "page")
    PAGE("page"),

    @Json(name = "post")
    POST("post");

    companion object {

        /**
         * Converts [ApiContentType] enums to matchers.
         */
        @JvmField
        var TO_RAW: Function<ApiContentType, String> = object : Function<ApiContentType, String> {
            override fun apply(type: ApiContentType): String {
                return type.matcher
            }
        }

        /**
         * Converts matchers to [ApiContentType].
         */
        @JvmField
        val FROM_RAW_FUNCTION: Function<String, ApiContentType?> = object : Function<String, ApiContentType?> {
            override fun apply(raw: String): ApiContentType? {
                return findByMatcher(raw)
            }
        }

        fun findByMatcher(matcher: String?): ApiContentType? {
            if (matcher == null) {
                return null
            }
            // Matching is exact and case-sensitive; first throws NoSuchElementException when no
            // constant matches, so only a null matcher returns null, and FROM_RAW_FUNCTION passes
            // unknown strings on to that exception.
            return values().first { spaceType -> spaceType.matcher == matcher }
        }
    }
}
