/*
 * Holds the token, device ID and endpoint for a device-init call.
 */
package com.calvinor.android.http.model.request

/**
 * Initialize the device of a specific user
 */
data class InitUserDeviceRequest @JvmOverloads constructor(
        val callId: String = UuidGenerator.generateUuid(),
        private val baseUrl: String,
        val token: String,
        private val accountType: String,
        val deviceId: String) {

    /**
     * Re-derived on each read by appending a fixed path and platform=ANDROID to baseUrl as given.
     */
    val deviceInitUrl
        get() = "$baseUrl/v1/user/device/init?platform=ANDROID"
}
