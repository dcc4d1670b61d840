package com.calvinor.android.common2

/**
 * Represents a mention query and its start and end position in the input text that is used to
 * complete a mention.
 */
data class MentionInfo(
    val text: String,
    val startPosition: Int,
    val endPosition: Int,
)
