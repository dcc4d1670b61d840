/*
 * Identity provider record, in which name, type and url may be null but state may not.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiIdentityProvider(
        val name: String?,
        val type: AuthProvider?,
        val url: String?,
        val state: String
)
