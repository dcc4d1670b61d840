/*
 * Moshi-serialized record of one stored document file; only isUploaded and lang are non-null, and
 * every other field may be absent.
 */
package com.calvinor.android.features.community.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbDocumentFile(
    val fileId: String?,
    val height: Int?,
    val isUploaded: Boolean,
    val lang: String,
    val mimeType: String?,
    val name: String?,
    val servingUrl: String?,
    val type: String?,
    val url: String?,
    val value: String?,
    val width: Int?
)
