/*
 * Describes one search tab from the API, with three required strings and an optional localized
 * name, each bound to its JSON key through the companion's constants.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Search tab for the API.
 */
@JsonClass(generateAdapter = true)
data class ApiSearchTab(
        @Json(name = API_TEMPLATE)
        val template: String,
        @Json(name = API_UID)
        val uid: String,
        @Json(name = API_KIND)
        val kind: String,
        @Json(name = API_LOCALIZED_NAME)
        val localizedName: LocalizedString?) {

    /**
     * These key strings must match the literals in ApiSearchTabJsonAdapter's options and toJson,
     * which read and write the same keys.
     */
    companion object {

        private const val API_TEMPLATE = "template"
        private const val API_UID = "uid"
        private const val API_KIND = "kind"
        private const val API_LOCALIZED_NAME = "localizedName"
    }
}
