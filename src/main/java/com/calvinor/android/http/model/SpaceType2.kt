package com.calvinor.android.http.model

import com.calvinor.android.util.function.Function
import com.squareup.moshi.Json

enum class SpaceType2(val matcher: String) {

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
         * Converts [SpaceType2] enums to matchers.
         */
        @JvmField
        var TO_RAW: Function<SpaceType2, String> = object : Function<SpaceType2, String> {
            // Inverse of FROM_RAW_FUNCTION for every constant, since both use the matcher.
            override fun apply(type: SpaceType2): String {
                return type.matcher
            }
        }

        /**
         * Converts matchers to [SpaceType2].
         */
        @JvmField
        val FROM_RAW_FUNCTION: Function<String, SpaceType2?> = object : Function<String, SpaceType2?> {
            // Throws NoSuchElementException for an unknown raw value; the nullable result is never
            // null here.
            override fun apply(raw: String): SpaceType2? {
                return findByMatcher(raw)
            }
        }

        fun findByMatcher(matcher: String?): SpaceType2? {
            if (matcher == null) {
                return null
            }
            // Matching is exact and case-sensitive: "News" does not match NEWS.
            return values().first { spaceType -> spaceType.matcher == matcher }
        }
    }
}
