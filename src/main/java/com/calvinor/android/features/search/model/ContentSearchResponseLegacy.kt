/*
 * Builds the content search result from a ContentListResult. On success, each returned item
 * becomes a ContentItem paired with its instance, looked up by id. An error collapses to an empty,
 * unsuccessful response.
 */
package com.calvinor.android.features.search.model

import com.calvinor.android.common2.ContentListResult
import com.calvinor.android.features.content.blocks.ContentItem
import com.calvinor.android.features.core.data.model.ApiInstance

data class ContentSearchResponse(
    val contents: List<ContentItem>,
    val cursor: String? = null,
    val isSuccessful: Boolean? = null
) {

    companion object {

        /**
         * This is the shared fallback for errors: no items, no cursor, and isSuccessful set to
         * false rather than null.
         */
        @JvmStatic
        fun empty() = ContentSearchResponse(listOf(), null, isSuccessful = false)

        @JvmStatic
        fun fromResult(
            result: ContentListResult,
            instancesByIds: Map<String, ApiInstance>
        ) = when (result) {
            is ContentListResult.SuccessContentList -> {
                // A null item list becomes an empty list. An item whose instanceId has no entry in
                // instancesByIds gets a null instance.
                val contents = result.response
                    .items
                    ?.map { ContentItem(it, instancesByIds[it.instanceId]) }
                    ?: listOf()
                // The cursor is kept only when the response reports more pages; isSuccessful
                // below is still true even when the cursor is dropped.
                val cursor = if (result.response.hasMore == true) {
                    result.response.cursor
                } else null

                ContentSearchResponse(
                    contents,
                    cursor,
                    isSuccessful = true
                )
            }
            is ContentListResult.ErrorContentList -> empty()
        }
    }
}
