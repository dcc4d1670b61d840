/*
 * Request body holding one email address, serialized by a generated adapter.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrganizationSendRequest(
    val email: String
)
