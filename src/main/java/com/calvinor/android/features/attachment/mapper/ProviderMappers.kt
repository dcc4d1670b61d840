/*
 * Converts between the app's DriveProvider and the API's DriveType in both directions, each
 * constant to the one of the same name, so toApi followed by toModel gives back the starting
 * value. Neither when has an else, so a new constant in either enum needs a branch in both
 * functions.
 */
package com.calvinor.android.features.attachment.mapper

import com.calvinor.android.features.attachment.model.DriveProvider
import com.calvinor.android.http.model.DriveType

fun DriveProvider.toApi() = when (this) {
    DriveProvider.LUM_DRIVE -> DriveType.LUM_DRIVE
    DriveProvider.GOOGLE_DRIVE -> DriveType.GOOGLE_DRIVE
    DriveProvider.MICROSOFT_ONE_DRIVE -> DriveType.MICROSOFT_ONE_DRIVE
}

fun DriveType.toModel() = when (this) {
    DriveType.LUM_DRIVE -> DriveProvider.LUM_DRIVE
    DriveType.GOOGLE_DRIVE -> DriveProvider.GOOGLE_DRIVE
    DriveType.MICROSOFT_ONE_DRIVE -> DriveProvider.MICROSOFT_ONE_DRIVE
}
