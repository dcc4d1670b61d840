package com.calvinor.android.features.content.detail

import com.calvinor.android.features.content.blocks.ContentItem
import com.calvinor.android.usecase.BaseTask

/**
 * Pairs a list of content items with an optional cursor string as a task response.
 */
data class ContentListResponseValue(val contents: List<ContentItem>, val cursor: String?) :
    BaseTask.ResponseValues
