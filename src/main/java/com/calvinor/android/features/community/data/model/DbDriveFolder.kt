/*
 * Moshi-serialized drive folder link: a required url and its provider type.
 */
package com.calvinor.android.features.community.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbDriveFolder(
    val url: String,
    val providerType: DriveProvider
)
