/*
 * Request body identifying a device; callId defaults to UuidGenerator.generateUuid(), evaluated
 * anew per instance.
 */
package com.calvinor.android.http.model.request

data class UserDeviceRequest(
    val callId: String = UuidGenerator.generateUuid(),
    val accountType: String? = null,
    val deviceId: String,
    val token: String? = null
) {

    companion object {}

}
