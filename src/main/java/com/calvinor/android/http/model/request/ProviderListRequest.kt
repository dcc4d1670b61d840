/*
 * Carries an instance id; Java callers may omit the callId.
 */
package com.calvinor.android.http.model.request

data class ProviderListRequest @JvmOverloads constructor(
    val callId: String = UuidGenerator.generateUuid(),
    val instanceId: String
)
