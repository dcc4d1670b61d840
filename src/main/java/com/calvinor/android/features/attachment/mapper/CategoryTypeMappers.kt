/*
 * Maps each ContentFolder from the API onto the AttachmentSource of the same name, one to one.
 * ApiDocumentCategory.toModel uses it to fill the category's source.
 */
package com.calvinor.android.features.attachment.mapper

import com.calvinor.android.features.attachment.model.AttachmentSource
import com.calvinor.android.http.model.ContentFolder

/**
 * The when has no else, so a new ContentFolder value fails to compile until it gets a matching
 * source here.
 */
fun ContentFolder.toModel() = when (this) {
    ContentFolder.LIBRARY -> AttachmentSource.LIBRARY
    ContentFolder.MINE -> AttachmentSource.MINE
    ContentFolder.RECENT -> AttachmentSource.RECENT
    ContentFolder.SHARED -> AttachmentSource.SHARED
    ContentFolder.SITES -> AttachmentSource.SITES
    ContentFolder.STARRED -> AttachmentSource.STARRED
    ContentFolder.TEAM -> AttachmentSource.TEAM
    ContentFolder.TRASH -> AttachmentSource.TRASH
}
