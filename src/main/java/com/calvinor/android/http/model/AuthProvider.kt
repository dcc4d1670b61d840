/*
 * Lists the authentication providers read from JSON; Moshi maps each @Json name to its constant.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json

enum class AuthProvider(private val matcher: String) {
    
    @Json(name = "EMAIL")
    EMAIL("EMAIL"),
    @Json(name = "GOOGLE")
    GOOGLE("GOOGLE"),
    @Json(name = "MICROSOFT")
    MICROSOFT("MICROSOFT"),
    @Json(name = "SAML")
    SAML("SAML");
    
}
