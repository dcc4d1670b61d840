package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.http.model.request.FieldSelection
import com.calvinor.android.util.function.Function
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Tag.
 *
 * @property name Name of the tag.
 * @property identifier Unique identifier of the tag, taken from the uuid, else the uid, else the id.
 */
@JsonClass(generateAdapter = true)
data class ApiTagLegacy(
    @Json(name = API_ID) val _id: String? = null,
    @Json(name = API_UID) val _uid: String? = null,
    @Json(name = API_UUID) val _uuid: String? = null,
    @Json(name = API_NAME) val name: LocalizedString
) {
    /**
     * Prefers uuid over uid over id, so a tag with several set is always keyed by its uuid. Throws
     * IllegalArgumentException when all three are null.
     */
    val identifier: String
        get() = requireNotNull(_uuid ?: _uid ?: _id)

    companion object {
        // Type token for deserializing a JSON array of tags with Moshi.
        @JvmField
        val TAG_LIST_TYPE: Type = Types.newParameterizedType(List::class.java, ApiTagLegacy::class.java)

        /** Fields to be fetched when querying a tag. */
        @JvmField
        val FIELDS: FieldSelection = FieldSelection.builder()
            .addElement(API_ID)
            .addElement(API_UID)
            .addElement(API_UUID)
            .addElement(API_NAME)
            .build()

        // Exposed as a Function object so callers can map tags to names without a lambda.
        @JvmField
        val GET_NAME_FUNCTION = object : Function<ApiTagLegacy, LocalizedString> {
            override fun apply(tag: ApiTagLegacy) = tag.name
        }

        // These keys are shared by the Json annotations and FIELDS, so the request and the parsing
        // always name the same properties.
        private const val API_ID = "id"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"
        private const val API_NAME = "name"
    }
}
