/*
 * Models the feature modules as a closed family in which every variant carries a localized display
 * name, the chat variant adds an API key and the workflow variant adds three workflow URLs. Each
 * variant is marked for a Moshi adapter that maps its properties to JSON by their @Json names.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

sealed class ApiBaseFeatureModule {

    @JsonClass(generateAdapter = true)
    data class ApiSimpleFeatureModule(

        @Json(name = "displayName")
        val displayName: ApiLocalizedValue

    ) : ApiBaseFeatureModule()

    @JsonClass(generateAdapter = true)
    data class ApiChatFeatureModule(

        @Json(name = "displayName")
        val displayName: ApiLocalizedValue,

        @Json(name = "apiKey")
        val apiKey: String

    ) : ApiBaseFeatureModule()

    @JsonClass(generateAdapter = true)
    data class ApiWorkflowFeatureModule(

        @Json(name = "displayName")
        val displayName: ApiLocalizedValue,

        @Json(name = "assignedWorkflowUrl")
        val assignedWorkflowUrl: String,

        @Json(name = "createdWorkflowUrl")
        val createdWorkflowUrl: String,

        @Json(name = "detailsWorkflowUrl")
        val detailsWorkflowUrl: String

    ) : ApiBaseFeatureModule()
}
