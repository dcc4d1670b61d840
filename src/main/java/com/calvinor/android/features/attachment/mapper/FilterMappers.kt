/*
 * Translates a media filter into the file kinds requested from the API. FOLDER is in the list for
 * every filter, and IMAGES leaves out OTHER.
 */
package com.calvinor.android.features.attachment.mapper

import com.calvinor.android.features.attachment.model.MediaFilter
import com.calvinor.android.http.model.FileKind

fun MediaFilter.toApi() = when (this) {
    MediaFilter.ALL -> listOf(FileKind.FOLDER, FileKind.IMAGE, FileKind.OTHER)
    MediaFilter.IMAGES -> listOf(FileKind.FOLDER, FileKind.IMAGE)
    MediaFilter.VIDEO -> listOf(FileKind.FOLDER, FileKind.IMAGE, FileKind.OTHER)
}
