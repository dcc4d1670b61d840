/*
 * Lists the kinds of feature module. Each @Json name equals its constant, so Moshi reads and
 * writes exactly these strings and rejects any other.
 */
package com.calvinor.android.features.core.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
@Suppress("unused")
enum class DbFeatureModuleType {
    @Json(name = "APP_DIRECTORIES")
    APP_DIRECTORIES,

    @Json(name = "CHAT")
    CHAT,

    @Json(name = "COMMUNITIES")
    COMMUNITIES,

    @Json(name = "NEWS")
    NEWS,

    @Json(name = "SOCIAL_ADVOCACY")
    SOCIAL_ADVOCACY,

    @Json(name = "USER_DIRECTORY")
    USER_DIRECTORY,

    @Json(name = "WORKFLOW")
    WORKFLOW
}
