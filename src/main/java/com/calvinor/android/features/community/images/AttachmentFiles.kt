package com.calvinor.android.features.community.images

import com.calvinor.android.comment.model.CommentItem
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.util.LanguageProvider

/**
 * All-or-nothing: one non-displayable file makes every file show as a file; otherwise none do.
 */
fun CommentItem.filesWithoutImagesAsFiles(languageProvider: LanguageProvider): List<LocalizedDocument.FileDocument> {
    return if (this.files.canBeDisplayedAsImageList(languageProvider)) {
        listOf()
    } else {
        this.files
    }
}

/**
 * Mirror of filesWithoutImagesAsFiles: files join the images only when all of them can be
 * displayed as images.
 */
fun CommentItem.imagesWithImagesAsFiles(languageProvider: LanguageProvider): List<LocalizedDocument.FileDocument> {
    return if (this.files.canBeDisplayedAsImageList(languageProvider)) {
        this.images + this.files
    } else {
        this.images
    }
}
