/*
 * Contact types as read from JSON; Moshi maps each lowercase name, like mobile_phone, to a
 * constant.
 */
package com.calvinor.android.features.user.directory.data.model;

import com.squareup.moshi.Json;

public enum ApiContactType {
    @Json(name = "chat")
    CHAT,
    @Json(name = "email")
    EMAIL,
    @Json(name = "mobile_phone")
    MOBILE_PHONE,
    @Json(name = "phone")
    PHONE,
    @Json(name = "website")
    WEBSITE
}
