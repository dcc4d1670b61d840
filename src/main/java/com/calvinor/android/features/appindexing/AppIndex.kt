/*
 * Carries one entry to index; it works offline by default, and description and thumbnail are
 * optional.
 */
package com.calvinor.android.features.appindexing

import android.net.Uri

data class AppIndex(
    val name: String,
    val uri: Uri,
    val isOffline: Boolean = true,
    val description: String? = null,
    val thumbnailUrl: String? = null
)
