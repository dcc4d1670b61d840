/*
 * Reads and writes the paged comment list response as a JSON object with the keys callId, cursor,
 * more and items. Each value goes through a nullable delegate adapter that is obtained from the
 * Moshi instance once, at construction. fromJson gathers the four values into locals and passes
 * them to the ApiCommentListResponse constructor by name. toJson emits the same keys in a fixed
 * order.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiComment
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ApiCommentListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiCommentListResponse>() {
    /**
     * selectName returns the index of a key in this list, so this order must match the when
     * branches in fromJson. The JSON key "more" fills the hasMore property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "cursor", "more",
            "items")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "callId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
            emptySet(), "hasMore")

    private val nullableListOfApiCommentAdapter: JsonAdapter<List<ApiComment>?> = moshi.adapter<List<ApiComment>?>(Types.newParameterizedType(List::class.java, ApiComment::class.java), emptySet(), "items")

    override fun fromJson(reader: JsonReader): ApiCommentListResponse {
        var callId: String? = null
        var cursor: String? = null
        var hasMore: Boolean? = null
        var items: List<ApiComment>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key missing from the input leaves its local null, and that null is passed to the
            // constructor. A key not in options yields -1, and both its name and its value are
            // skipped.
            when (reader.selectName(options)) {
                0 -> callId = nullableStringAdapter.fromJson(reader)
                1 -> cursor = nullableStringAdapter.fromJson(reader)
                2 -> hasMore = nullableBooleanAdapter.fromJson(reader)
                3 -> items = nullableListOfApiCommentAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiCommentListResponse(
                callId = callId,
                cursor = cursor,
                hasMore = hasMore,
                items = items
        )
    }

    /**
     * Writes all four keys every time, handing null properties to the delegate adapters instead of
     * leaving the key out.
     */
    override fun toJson(writer: JsonWriter, value: ApiCommentListResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        nullableStringAdapter.toJson(writer, value.callId)
        writer.name("cursor")
        nullableStringAdapter.toJson(writer, value.cursor)
        writer.name("more")
        nullableBooleanAdapter.toJson(writer, value.hasMore)
        writer.name("items")
        nullableListOfApiCommentAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 44 is the exact length of the label: 21 prefix characters, 22 for the
        // class name and 1 for the closing parenthesis.
        val buffer = StringBuilder(44)
        buffer.append("GeneratedJsonAdapter(").append("ApiCommentListResponse").append(')')
        return buffer.toString()
    }
}
