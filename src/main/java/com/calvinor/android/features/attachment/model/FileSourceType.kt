/*
 * Lists the kinds of folders and files the picker can show. Each kind may be tied to an icon
 * resource.
 */
package com.calvinor.android.features.attachment.model

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import com.clarins.inside.android.R

enum class FileSourceType(@DrawableRes private val iconRes: Int? = null) {

    LUM_DRIVE_FOLDER,
    LUM_DRIVE_FILE,

    GOOGLE_DRIVE_FILE,
    GOOGLE_DRIVE_FOLDER,
    GOOGLE_DRIVE_TEAMDRIVE,

    MICROSOFT_ONE_DRIVE_SITE(iconRes = R.drawable.ic_media_picker_microsoft_one_drive_site),
    MICROSOFT_ONE_DRIVE_DRIVE(iconRes = R.drawable.ic_media_picker_microsoft_one_drive_drive),
    MICROSOFT_ONE_DRIVE_FOLDER,
    MICROSOFT_ONE_DRIVE_FILE;

    /**
     * Only the two entries built with an iconRes return a drawable. Every other entry returns
     * null, so callers must handle a missing icon.
     */
    fun getDrawable(context: Context): Drawable? {
        return if (iconRes != null) {
            AppCompatResources.getDrawable(context, iconRes)
        } else {
            null
        }
    }
}
