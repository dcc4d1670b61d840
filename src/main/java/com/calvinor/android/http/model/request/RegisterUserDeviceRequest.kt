/*
 * Holds the JSON body for registering a device token; Moshi names debug appIsDev and token
 * registrationId, and only deviceId and token must be given.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.jvm.JvmOverloads

@JsonClass(generateAdapter = true)
data class RegisterUserDeviceRequest @JvmOverloads constructor(
    val callId: String = UuidGenerator.generateUuid(),
    @Json(name = "appIsDev") val debug: Boolean = false,
    val deviceId: String,
    val platform: String = "ANDROID",
    @Json(name = "registrationId") val token: String,
    val version: Int = 3003
)
