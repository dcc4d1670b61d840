/*
 * Converts ApiStreamListResponse to and from JSON with Moshi, reading and writing the keys callId,
 * cursor, more and items. The constructor resolves one delegate adapter per property type from the
 * given Moshi, and fromJson and toJson reuse them on every call. fromJson fills local variables in
 * any key order, then builds the response; toJson writes the four keys in a fixed order.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiStream
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * ``` kotlin
 * data class ApiStreamListResponse (
 *   @Json(name = "callId")
 *   val callId: String?,
 *   @Json(name = "cursor")
 *   val cursor: String?,
 *   @Json(name = "more")
 *   val hasMore: kotlin.Boolean?,
 *   @Json(name = "items")
 *   val items: List<ApiStream>?
 * ) : ApiResponse
 * ```
 */
class ApiStreamListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiStreamListResponse>() {

    /**
     * Positions here are the indices selectName returns, so the when branches in fromJson depend
     * on this order: 0 callId, 1 cursor, 2 more, 3 items.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "cursor", "more",
        "items")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "callId")

    /**
     * javaObjectType asks for the boxed Boolean so a JSON null can be read as null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "hasMore")

    private val nullableListOfApiStreamAdapter: JsonAdapter<List<ApiStream>?> =
        moshi.adapter<List<ApiStream>?>(Types.newParameterizedType(List::class.java,
            ApiStream::class.java), emptySet(), "items")

    /**
     * Keys absent from the object leave their property null, and a repeated key keeps its last
     * value; for example {"callId":"a","x":1,"more":true} gives callId a, hasMore true, and cursor
     * and items null.
     */
    override fun fromJson(reader: JsonReader): ApiStreamListResponse = reader.run {

        var callId: String? = null
        var cursor: String? = null
        var hasMore: Boolean? = null
        var items: List<ApiStream>? = null

        beginObject()
        while (hasNext()) {
            when (reader.selectName(options)) {
                0 -> callId = nullableStringAdapter.fromJson(reader)
                1 -> cursor = nullableStringAdapter.fromJson(reader)
                2 -> hasMore = nullableBooleanAdapter.fromJson(reader)
                3 -> items = nullableListOfApiStreamAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        endObject()
        // No property is required, so there is no missing-key check before construction.
        ApiStreamListResponse(
                callId = callId,
                cursor = cursor,
                hasMore = hasMore,
                items = items
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiStreamListResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("callId")
            nullableStringAdapter.toJson(writer, value.callId)
            name("cursor")
            nullableStringAdapter.toJson(writer, value.cursor)
            name("more")
            nullableBooleanAdapter.toJson(writer, value.hasMore)
            name("items")
            nullableListOfApiStreamAdapter.toJson(writer, value.items)
            endObject()
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiStreamListResponse)"

}
