package com.calvinor.android.features.attachment.model

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import com.clarins.inside.android.R

/**
 * The kind of a document file as told by its mime type, with the icon a document list shows for it.
 */
enum class FileType(@DrawableRes private val iconRes: Int) {
    FILE(R.drawable.ic_media_picker_file),
    FOLDER(R.drawable.ic_file_explorer),
    IMAGE(R.drawable.ic_media_picker_image),
    VIDEO(R.drawable.ic_media_picker_video);

    fun icon(context: Context): Drawable = requireNotNull(AppCompatResources.getDrawable(context, iconRes))

    companion object {
        /**
         * Null when the mime type names no kind this enum tells apart (the caller keeps its own icon).
         */
        fun fromMimeType(mimeType: String): FileType? = when {
            mimeType.startsWith("image/") -> IMAGE
            mimeType.startsWith("video/") -> VIDEO
            else -> null
        }
    }
}
