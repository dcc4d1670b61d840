/*
 * Describes a post status as Moshi reads and writes it in JSON: three optional identifier strings
 * and a required localized title. The identifier getter calls requireNotNull, so reading it throws
 * IllegalArgumentException when id, uid and uuid are all null. The companion gives callers a list
 * Type for parsing arrays, a field selection naming the four JSON keys, and a function that
 * returns a status's name.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.http.model.request.FieldSelection
import com.calvinor.android.util.function.Function
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Types
import java.lang.reflect.Type

@JsonClass(generateAdapter = true)
data class ApiPostStatus(
    @Json(name = ApiPostStatus.API_ID)
    val _id: String? = null,

    @Json(name = ApiPostStatus.API_UID)
    val _uid: String? = null,

    @Json(name = ApiPostStatus.API_UUID)
    val _uuid: String? = null,

    @Json(name = ApiPostStatus.API_TITLE)
    val name: LocalizedString
) {

    // The first non-null of id, uid and uuid.
    val identifier: String
        get() = requireNotNull(
            _id ?: _uid ?: _uuid
        )

    companion object {

        // Parameterized List<ApiPostStatus> type, used to ask Moshi for an adapter that reads a
        // whole JSON array.
        @JvmField
        val POST_STATUS_LIST_TYPE: Type = Types.newParameterizedType(List::class.java, ApiPostStatus::class.java)

        @JvmField
        val FIELDS: FieldSelection = FieldSelection.builder()
            .addElement(API_ID)
            .addElement(API_UID)
            .addElement(API_UUID)
            .addElement(API_TITLE)
            .build()

        @JvmField
        val GET_NAME_FUNCTION: Function<ApiPostStatus, LocalizedString> = object : Function<ApiPostStatus, LocalizedString> {
            override fun apply(status: ApiPostStatus) = status.name
        }

        private const val API_ID = "id"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"

        private const val API_TITLE = "title"
    }
}
