/*
 * Request data: callId defaults to UuidGenerator.generateUuid(), instance and fileName to null;
 * lang has no default.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass
import kotlin.jvm.JvmOverloads

@JsonClass(generateAdapter = true)
data class FileUploadUrlGetRequest @JvmOverloads constructor(
        val callId: String = UuidGenerator.generateUuid(),
        val instance: String? = null,
        val fileName: String? = null,
        val lang: String
)
