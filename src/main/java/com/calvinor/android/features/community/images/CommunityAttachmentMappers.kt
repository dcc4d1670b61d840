/*
 * Applies the same image-or-file split to posts, using files and getImageList, and flattens the
 * result to URLs.
 */
package com.calvinor.android.features.community.images

import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.util.LanguageProvider

fun Post.allImagesAsUrls(languageProvider: LanguageProvider): List<String> {
    // A null from getTags is treated as empty, and its entries come before the linked image URLs.
    return getTags(languageProvider).orEmpty() + linkedImagesAsUrls(languageProvider)
}

fun Post.filesWithoutImagesAsFiles(languageProvider: LanguageProvider): List<LocalizedDocument.FileDocument> =
    if (this.files.canBeDisplayedAsImageList(languageProvider)) {
        listOf()
    } else {
        this.files
    }

fun Post.imagesWithImagesAsFiles(languageProvider: LanguageProvider): List<LocalizedDocument.FileDocument> {
    return if (this.files.canBeDisplayedAsImageList(languageProvider)) {
        getImageList() + files
    } else {
        getImageList()
    }
}

/**
 * mapNotNull drops entries with no document for the current language or with a null displayUrl,
 * even though such files still count as displayable images.
 */
fun Post.linkedImagesAsUrls(languageProvider: LanguageProvider): List<String> =
    imagesWithImagesAsFiles(languageProvider)
        .mapNotNull { it.findDocumentFileForLanguage(languageProvider)?.displayUrl }
