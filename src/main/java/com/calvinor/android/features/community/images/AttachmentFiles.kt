/*
 * Splits a comment's attachments between image and file display. If every attachment passes
 * canBeDisplayedAsImageList, they join the images and the file list is empty; otherwise they stay
 * files and the images stand alone. An empty attachment list counts as displayable.
 */
@file:JvmName("AttachmentFiles")

package com.calvinor.android.features.community.images

import com.calvinor.android.comment.model.CommentItem
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.util.LanguageProvider

fun CommentItem.filesWithoutImagesAsFiles(languageProvider: LanguageProvider): List<LocalizedDocument.FileDocument> {
    return if (this.attachments.canBeDisplayedAsImageList(languageProvider)) {
        listOf()
    } else {
        this.attachments
    }
}

fun CommentItem.imagesWithImagesAsFiles(languageProvider: LanguageProvider): List<LocalizedDocument.FileDocument> {
    return if (this.attachments.canBeDisplayedAsImageList(languageProvider)) {
        this.images + this.attachments
    } else {
        this.images
    }
}
