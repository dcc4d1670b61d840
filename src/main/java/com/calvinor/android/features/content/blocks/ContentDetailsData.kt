/*
 * Holds what a content details screen shows; every part defaults to null, so a partly loaded state
 * can be built one field at a time.
 */
package com.calvinor.android.features.content.blocks

import com.calvinor.android.comment.model.CommentItem
import com.calvinor.android.features.content.blocks.StatefulWidget as BaseItem

data class ContentDetailsData(
    val content: ContentItem? = null,
    val userTranslation: ContentUserTranslation? = null,
    val comments: List<CommentItem>? = null,
    val widgets: List<BaseItem<*>>? = null
)
