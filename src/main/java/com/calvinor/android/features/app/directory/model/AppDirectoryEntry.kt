package com.calvinor.android.features.app.directory.model

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.features.community.post.FilterValue

/**
 * Represent an app directory entry (part of an app directory)
 */
data class AppDirectoryEntry(
    val id: String,
    val directory: String?,
    val link: LocalizedString,
    val tags: List<FilterValue>,
    val name: LocalizedString,
    val thumbnail: String?
)
