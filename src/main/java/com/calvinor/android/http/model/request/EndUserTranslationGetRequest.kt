package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

/**
 * Asks for contentText translated into targetLang; sourceFormat is "text" or "html".
 */
@JsonClass(generateAdapter = true)
data class EndUserTranslationGetRequest(
    val callId: String = UuidGenerator.generateUuid(),
    val targetLang: String,
    val sourceLang: String? = null,
    val contentText: String,
    val sourceFormat: String?
)
