/*
 * Only lang is required; every other property has a default, and callId's default comes from
 * UuidGenerator.generateUuid().
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppDirectoryEntryListRequest(
    val callId: String = UuidGenerator.generateUuid(),

    val cursor: String? = null,

    val maxResults: Int? = null,

    val directory: String? = null,

    val lang: String,

    val userFavoritesOnly: Boolean = true
)
