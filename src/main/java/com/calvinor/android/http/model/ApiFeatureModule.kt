/*
 * Groups up to seven feature modules keyed by uppercase JSON names. Every property defaults to
 * null, so an object naming only some keys leaves the rest null. CHAT and WORKFLOW use their own
 * nested types, and the other five share ApiSimpleFeatureModule.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiFeatureModule(
        @Json(name = "APP_DIRECTORY") val appDirectories: ApiBaseFeatureModule.ApiSimpleFeatureModule? = null,
        @Json(name = "CHAT") val chat: ApiBaseFeatureModule.ApiChatFeatureModule? = null,
        @Json(name = "COMMUNITIES") val communities: ApiBaseFeatureModule.ApiSimpleFeatureModule? = null,
        @Json(name = "NEWS") val news: ApiBaseFeatureModule.ApiSimpleFeatureModule? = null,
        @Json(name = "SOCIAL_ADVOCACY") val socialAdvocacy: ApiBaseFeatureModule.ApiSimpleFeatureModule? = null,
        @Json(name = "USER_DIRECTORY") val userDirectory: ApiBaseFeatureModule.ApiSimpleFeatureModule? = null,
        @Json(name = "WORKFLOW") val workflow: ApiBaseFeatureModule.ApiWorkflowFeatureModule? = null
)
