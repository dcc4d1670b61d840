/*
 * Carries an id plus a callId that defaults to a random UUID.
 */
package com.calvinor.android.http.model.request

data class CommentLikeRequest @JvmOverloads constructor(
        val callId: String = UuidGenerator.generateUuid(),
        val id: String
)
