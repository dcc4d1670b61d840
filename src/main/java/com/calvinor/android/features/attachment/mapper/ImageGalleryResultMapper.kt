/*
 * Converts an image gallery result into a DocumentListLoadResult by mapping the items to file
 * models and passing errors through with their message.
 */
package com.calvinor.android.features.attachment.mapper

import com.calvinor.android.common2.ImageGalleryResult
import com.calvinor.android.features.attachment.model.DocumentListLoadResult

fun ImageGalleryResult.toResponse() = when (this) {
    is ImageGalleryResult.Success -> {
        val fileModels = response.items?.map { it.toFileModel() } ?: emptyList()
        // The cursor is dropped when hasMore is false, so a null cursor marks the last page.
        val newCursor = with(response) { if (hasMore) cursor else null }
        DocumentListLoadResult.Success(items = fileModels, cursor = newCursor)
    }
    is ImageGalleryResult.Error -> DocumentListLoadResult.Error(errorMsg = errorMsg)
}
