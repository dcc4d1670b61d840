package com.calvinor.android.http.model

import com.squareup.moshi.Json

/**
 * List of providers that can be used to perform the login.
 */
enum class LoginProvider(val matcher: String) {
    /**
     * The Json name and the matcher must stay equal, otherwise Moshi parsing and findByMatcher
     * disagree.
     */
    @Json(name = "external")
    EXTERNAL("external"),

    /**
     * Google is the identity provider.
     */
    @Json(name = "google")
    GOOGLE("google"),

    /**
     * Microsoft is the identity provider.
     */
    @Json(name = "microsoft")
    MICROSOFT("microsoft");

    companion object {

        /**
         * Find the enum corresponding to a matcher.
         *
         * @param matcher matcher to find
         * @return the enum corresponding to the matcher, null if the matcher is null.
         * @throws NoSuchElementException if no enum corresponds to the matcher
         */
        @JvmStatic
        fun findByMatcher(matcher: String?): LoginProvider? {
            if (matcher == null) {
                return null
            }
            // first() throws NoSuchElementException for an unknown matcher rather than returning
            // null.
            return values().first { it.matcher == matcher }
        }
    }
}
