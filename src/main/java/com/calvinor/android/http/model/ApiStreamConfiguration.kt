/*
 * Moshi model for one stream configuration, whose identifier may arrive under any of three JSON
 * keys. The id property returns the first of those three that is set. FIELDS lists the same JSON
 * keys for a request field selection, and GET_ID_FUNCTION exposes id as a Function object.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSelection
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.util.date.Instant
import com.calvinor.android.util.function.Function
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiStreamConfiguration(
    @Json(name = API_ID) val _id: String? = null,
    @Json(name = API_UID) val _uid: String? = null,
    @Json(name = API_UUID) val _uuid: String? = null,
    @Json(name = API_LIMIT) val contentLimit: Int?,
    @Json(name = API_CREATED_AT) val creationDate: Instant,
    @Json(name = API_LABEL) val label: LocalizedString,
    @Json(name = API_PRIORITY) val priority: Int?,
    @Json(name = API_VIEW_MODE) val viewMode: WidgetLayout?
) {

    /** Unique identifier for this stream, taken from the first of id, uid and uuid that is set. */
    val id: String
        get() = requireNotNull(_id ?: _uid ?: _uuid)

    companion object {
        // Built from the same constants as the @Json names, so the requested fields match the keys
        // the adapter parses.
        @JvmField
        val FIELDS: FieldSelection = with(FieldSelection.builder()) {
            addElement(API_ID)
            addElement(API_UID)
            addElement(API_UUID)
            addElement(API_CREATED_AT)
            addElement(API_LABEL)
            addElement(API_LIMIT)
            addElement(API_PRIORITY)
            addElement(API_VIEW_MODE)
            build()
        }

        // Calls id, so it throws IllegalArgumentException from requireNotNull for any item that
        // has none of id, uid or uuid.
        @JvmField
        val GET_ID_FUNCTION = object : Function<ApiStreamConfiguration, String> {
            override fun apply(item: ApiStreamConfiguration): String {
                return item.id
            }
        }

        // Each constant serves both as a @Json name and as a FIELDS entry, so changing one changes
        // both parsing and the field request.
        private const val API_ID = "id"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"
        private const val API_CREATED_AT = "createdAt"
        private const val API_LABEL = "label"
        private const val API_LIMIT = "limit"
        private const val API_PRIORITY = "priority"
        private const val API_VIEW_MODE = "viewMode"
    }
}
