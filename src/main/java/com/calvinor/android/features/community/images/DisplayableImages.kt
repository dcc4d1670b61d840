/*
 * Decides whether a set of file attachments may be shown as images. The decision is
 * all-or-nothing, and each file needs a LUM_DRIVE provider and an image MIME type.
 */
package com.calvinor.android.features.community.images

import com.calvinor.android.features.attachment.model.DocumentFile
import com.calvinor.android.features.attachment.model.DriveProvider
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.util.LanguageProvider

private val IMAGE_MIME_TYPES = listOf("image/png", "image/jpeg", "image/gif")

private fun isImageAttachment(file: DocumentFile) =
    file.mimeType?.let { IMAGE_MIME_TYPES.contains(it) } ?: false

// A file without a document for the current language does not prevent image display.
private fun canBeDisplayedAsImage(file: LocalizedDocument.FileDocument, languageProvider: LanguageProvider) =
    file.findDocumentFileForLanguage(languageProvider)?.let {
        (file.provider == DriveProvider.LUM_DRIVE && isImageAttachment(it))
    } ?: true

fun List<LocalizedDocument.FileDocument>.canBeDisplayedAsImageList(languageProvider: LanguageProvider): Boolean {
    // Stops at the first file that fails; an empty list returns true.
    this.forEach {
        if (!canBeDisplayedAsImage(it, languageProvider)) {
            return false
        }
    }
    return true
}
