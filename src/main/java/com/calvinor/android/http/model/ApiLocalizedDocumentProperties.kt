/*
 * Describes a document's properties, a drillable flag and an item type, mapped from JSON by Moshi.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiLocalizedDocumentProperties(
    @Json(name = API_DRILLABLE)
    val isDrillable: Boolean? = false,
    @Json(name = API_TYPE)
    val type: DriveItemType? = null
) {
    companion object {

        private const val API_DRILLABLE = "drillable"
        private const val API_TYPE = "type"

        val FIELDS: FieldSelection = FieldSelection.builder().apply {
            addElement(API_DRILLABLE)
            addElement(API_TYPE)
        }.build()
    }
}
