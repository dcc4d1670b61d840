/*
 * Three sign-in providers, each read and written by Moshi as its lower-case @Json name.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json

/**
 * An authentication provider matcher.
 */
enum class SignInProvider(private val matcher: String) {
    @Json(name = "email")
    EMAIL("email"),

    @Json(name = "google")
    GOOGLE("google"),

    @Json(name = "microsoft")
    MICROSOFT("microsoft")
}
