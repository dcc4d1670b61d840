/*
 * Identifies one post by id; Java callers may omit callId.
 */
package com.calvinor.android.http.model.request

data class PostDeleteRequest @JvmOverloads constructor(
    val callId: String = UuidGenerator.generateUuid(),
    val id: String
)
