/*
 * Names the kinds of drive item read from JSON, with one group of constants for each source prefix
 * in the JSON names.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json

enum class DriveItemType(private val matcher: String) {
    
    /**
     * Constant names differ from the JSON names. For example, JSON "GOOGLE_FILE" reads as
     * GOOGLE_DRIVE_FILE and "LUMDRIVE_FOLDER" reads as LUM_DRIVE_FOLDER.
     */
    @Json(name = "LUMDRIVE_FOLDER")
    LUM_DRIVE_FOLDER("LUMDRIVE_FOLDER"),
    @Json(name = "LUMDRIVE_FILE")
    LUM_DRIVE_FILE("LUMDRIVE_FILE"),
    
    @Json(name = "GOOGLE_FILE")
    GOOGLE_DRIVE_FILE("GOOGLE_FILE"),
    @Json(name = "GOOGLE_FOLDER")
    GOOGLE_DRIVE_FOLDER("GOOGLE_FOLDER"),
    @Json(name = "GOOGLE_TEAMDRIVE")
    GOOGLE_DRIVE_TEAMDRIVE("GOOGLE_TEAMDRIVE"),
    
    @Json(name = "ONEDRIVE_SITE")
    MICROSOFT_ONE_DRIVE_SITE("ONEDRIVE_SITE"),
    @Json(name = "ONEDRIVE_DRIVE")
    MICROSOFT_ONE_DRIVE_DRIVE("ONEDRIVE_DRIVE"),
    @Json(name = "ONEDRIVE_FOLDER")
    MICROSOFT_ONE_DRIVE_FOLDER("ONEDRIVE_FOLDER"),
    @Json(name = "ONEDRIVE_FILE")
    MICROSOFT_ONE_DRIVE_FILE("ONEDRIVE_FILE");
}
