/*
 * Wraps a single post id; callId is generated when omitted.
 */
package com.calvinor.android.http.model.request

data class PostGetRequest @JvmOverloads constructor(
    val callId: String = UuidGenerator.generateUuid(),
    val id: String
)
