/*
 * Pairs an id with an organizationId; callId defaults to a random UUID.
 */
package com.calvinor.android.http.model.request

data class UserProfileGetRequest @JvmOverloads constructor(
        val callId: String = UuidGenerator.generateUuid(),
        val id: String,
        val organizationId: String
)
