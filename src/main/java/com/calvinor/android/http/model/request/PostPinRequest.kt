/*
 * Holds the pin request ids; callId comes from UuidGenerator.generateUuid() when omitted.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass
import kotlin.jvm.JvmOverloads

@JsonClass(generateAdapter = true)
data class PostPinRequest @JvmOverloads constructor(
    val callId: String = UuidGenerator.generateUuid(),
    val uid: String,
    val communityId: String
)
