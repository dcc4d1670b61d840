/*
 * Kinds of drive items across the drive providers, separating folders, files, team drives, sites
 * and drives. Moshi maps each constant to the JSON string equal to its name, so the annotation
 * fixes the wire form even if a constant is renamed.
 */
package com.calvinor.android.features.community.data.model;

import com.squareup.moshi.Json;

public enum DriveItemType {
    @Json(name = "LUM_DRIVE_FOLDER")
    LUM_DRIVE_FOLDER,

    @Json(name = "LUM_DRIVE_FILE")
    LUM_DRIVE_FILE,

    @Json(name = "GOOGLE_DRIVE_FILE")
    GOOGLE_DRIVE_FILE,

    @Json(name = "GOOGLE_DRIVE_FOLDER")
    GOOGLE_DRIVE_FOLDER,

    @Json(name = "GOOGLE_DRIVE_TEAMDRIVE")
    GOOGLE_DRIVE_TEAMDRIVE,

    @Json(name = "MICROSOFT_ONE_DRIVE_SITE")
    MICROSOFT_ONE_DRIVE_SITE,

    @Json(name = "MICROSOFT_ONE_DRIVE_DRIVE")
    MICROSOFT_ONE_DRIVE_DRIVE,

    @Json(name = "MICROSOFT_ONE_DRIVE_FOLDER")
    MICROSOFT_ONE_DRIVE_FOLDER,

    @Json(name = "MICROSOFT_ONE_DRIVE_FILE")
    MICROSOFT_ONE_DRIVE_FILE
}
