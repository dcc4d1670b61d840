/*
 * Builds an ImageGallery content block from an API gallery tag's id and title and the file
 * documents the caller supplies, which are used as given.
 */
package com.calvinor.android.features.base.contentmapping

import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.content.blocks.ContentBlock
import com.calvinor.android.http.model.ApiContentTag

fun ApiContentTag.ImageGallery.toImageList(imageList: List<LocalizedDocument.FileDocument>): ContentBlock.ImageGallery {
    return ContentBlock.ImageGallery(id = id, title = title, imageList = imageList)
}
