/*
 * Converts a document list result into the picker's load result, keeping the paging cursor only
 * while the server reports more items.
 */
package com.calvinor.android.features.attachment.mapper

import com.calvinor.android.common2.DocumentListResult
import com.calvinor.android.features.attachment.model.DocumentListLoadResult

fun DocumentListResult.toResponse(): DocumentListLoadResult {
    return when (this) {
        is DocumentListResult.Success -> {
            // hasMore may be null; only an explicit true keeps the cursor, so null or false yields
            // a null cursor and ends paging.
            val nextCursor = if (response.hasMore == true) response.cursor else null
            // Items that toFileModel maps to null are dropped, and a null item list becomes an
            // empty list.
            val files = response.items?.mapNotNull { it.toFileModel() }.orEmpty()

            DocumentListLoadResult.Success(files, nextCursor)
        }

        is DocumentListResult.Error -> DocumentListLoadResult.Error(errorMsg)
    }
}
