/*
 * Instance model that Moshi reads from the API and that is written to and read back from the
 * instances table. toContentValues and CURSOR_MAPPER use the same column names, and the title
 * travels as JSON text in a single column. FIELD_NAMES lists the same keys the Json annotations
 * use, for the request's field selection.
 */
package com.calvinor.android.features.core.data.model

import android.content.ContentValues
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.database.filter.CursorMapper
import com.calvinor.android.http.model.request.FieldSelection
import com.calvinor.android.json.fromJson
import com.calvinor.android.json.toJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An instance (site) of the organization, as the API lists it (v1/instance/list) and as the
 * instances table stores it.
 */
@JsonClass(generateAdapter = true)
data class ApiInstance(
    @Json(name = API_ID) val _id: String? = null,
    @Json(name = API_UID) val _uid: String? = null,
    @Json(name = API_UUID) val _uuid: String? = null,
    @Json(name = API_CUSTOMER) val customerId: String? = null,
    @Json(name = API_NAME) val name: String? = null,
    @Json(name = API_TITLE) val title: LocalizedString? = null
) {

    /**
     * The id, else the uid, else the uuid.
     */
    val resolvedId: String
        get() = requireNotNull(_id ?: _uid ?: _uuid)

    /**
     * Writes resolvedId, so this throws when id, uid and uuid are all null. Whichever id was found
     * first lands in the id column.
     */
    fun toContentValues(): ContentValues = ContentValues().apply {
        put(COLUMN_ID, resolvedId)
        put(COLUMN_CUSTOMER_ID, customerId)
        put(COLUMN_NAME, name)
        // A null title stores a null column, which CURSOR_MAPPER turns back into a null title.
        put(COLUMN_TITLE, title?.toJson(LocalizedString::class.java))
    }

    companion object {
        private const val API_ID = "id"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"
        private const val API_CUSTOMER = "customer"
        private const val API_NAME = "name"
        private const val API_TITLE = "title"

        private const val COLUMN_ID = "instance_id"
        private const val COLUMN_CUSTOMER_ID = "instance_customer_id"
        private const val COLUMN_NAME = "instance_name"
        private const val COLUMN_TITLE = "instance_title"

        @JvmField
        val FIELD_NAMES: FieldSelection = FieldSelection.builder()
            .addElement(API_ID)
            .addElement(API_UID)
            .addElement(API_UUID)
            .addElement(API_CUSTOMER)
            .addElement(API_NAME)
            .addElement(API_TITLE)
            .build()

        /**
         * Reads a row of the instances table (the columns toContentValues writes).
         */
        @JvmField
        val CURSOR_MAPPER = CursorMapper { cursor ->
            fun text(column: String): String? =
                cursor.getColumnIndex(column).takeIf { it >= 0 && !cursor.isNull(it) }?.let { cursor.getString(it) }
            // Columns missing from the projection, or holding null, become null fields, so a
            // partial projection still maps. The stored id comes back in _id, and _uid and _uuid
            // are always null here.
            ApiInstance(
                _id = text(COLUMN_ID),
                customerId = text(COLUMN_CUSTOMER_ID),
                name = text(COLUMN_NAME),
                title = text(COLUMN_TITLE)?.fromJson(LocalizedString::class.java)
            )
        }
    }
}
