/*
 * Wraps a nullable list of content components and stores the template in ContentValues as JSON
 * text under a key the caller chooses.
 */
package com.calvinor.android.http.model

import android.content.ContentValues
import com.calvinor.android.json.toJson2
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Content component template.
 *
 * @property components Components.
 */
@JsonClass(generateAdapter = true)
data class ApiTemplate(
    @Json(name = API_COMPONENTS) val components: List<ApiComponent>?
) {
    companion object {
        @JvmStatic
        fun putTemplate(values: ContentValues, key: String, template: ApiTemplate?) {
            // A null template stores null under the key instead of leaving the key out.
            values.put(key, template?.toJson2(ApiTemplate::class.java))
        }

        private const val API_COMPONENTS = "components"
    }
}
