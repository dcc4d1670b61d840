/*
 * Converts a widget file list result into a DocumentListLoadResult, mapping the items to file
 * models and forwarding the error message unchanged.
 */
package com.calvinor.android.features.attachment.mapper

import com.calvinor.android.common2.WidgetFileListResult
import com.calvinor.android.features.attachment.model.DocumentListLoadResult

fun WidgetFileListResult.toResponse() = when (this) {
    is WidgetFileListResult.Success -> {
        // Null items give an empty list, and the cursor is kept only while hasMore is true.
        val fileModels = response.items?.map { it.toFileModel() } ?: emptyList()
        val newCursor = with(response) { if (hasMore) cursor else null }
        DocumentListLoadResult.Success(items = fileModels, cursor = newCursor)
    }
    is WidgetFileListResult.Error -> DocumentListLoadResult.Error(errorMsg = errorMsg)
}
