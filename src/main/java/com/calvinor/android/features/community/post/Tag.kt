package com.calvinor.android.features.community.post

/**
 * Data class holding the tags used in the community post
 */
data class Tag(val id: String, val label: String)
