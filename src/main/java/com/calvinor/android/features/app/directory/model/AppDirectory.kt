package com.calvinor.android.features.app.directory.model

import com.calvinor.android.common2.LocalizedString

/**
 * Represent an app directory cluster (having several entries)
 */
data class AppDirectory(
    val id: String,
    val name: LocalizedString?,
    val favorites: Boolean
)
