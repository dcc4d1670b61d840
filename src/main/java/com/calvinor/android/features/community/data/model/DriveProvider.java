/*
 * Storage providers for drive items, each read and written by Moshi under its own name.
 */
package com.calvinor.android.features.community.data.model;

import com.squareup.moshi.Json;

public enum DriveProvider {
    @Json(name = "GOOGLE_DRIVE")
    GOOGLE_DRIVE,

    @Json(name = "LUM_DRIVE")
    LUM_DRIVE,

    @Json(name = "MICROSOFT_ONE_DRIVE")
    MICROSOFT_ONE_DRIVE
}
