/*
 * Converts ApiAppDirectoryEntryListResponse to and from JSON by streaming with Moshi. fromJson
 * walks one JSON object, matches each key against options by index and hands its value to a
 * per-type adapter obtained from the Moshi passed in. Unknown keys are skipped. toJson writes the
 * four keys in a fixed order through the same adapters.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiAppDirectoryEntry
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ApiAppDirectoryEntryListResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiAppDirectoryEntryListResponse>() {
    /**
     * Position in this list is the index selectName returns, so "more" is 2 and "items" is 3.
     * Reordering these names requires reordering the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "callId",
        "cursor",
        "more",
        "items"
    )
    /**
     * A single String adapter serves both callId and cursor. The last argument only names the
     * field for Moshi's error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "callId")
    /**
     * javaObjectType asks for the boxed Boolean, so a JSON null can be stored instead of forcing a
     * primitive.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasMore")
    private val nullableListOfApiAppDirectoryEntryAdapter:
            JsonAdapter<List<ApiAppDirectoryEntry>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ApiAppDirectoryEntry::class.java
            ), emptySet(), "items"
        )

    /**
     * Key order in the input does not matter, and a repeated key keeps its last value. A missing
     * key leaves its local at null.
     */
    override fun fromJson(reader: JsonReader): ApiAppDirectoryEntryListResponse? {
        var callId: String? = null
        var cursor: String? = null
        var hasMore: Boolean? = null
        var items: List<ApiAppDirectoryEntry>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> callId = nullableStringAdapter.fromJson(reader)
                1 -> cursor = nullableStringAdapter.fromJson(reader)
                2 -> hasMore = nullableBooleanAdapter.fromJson(reader)
                3 -> items = nullableListOfApiAppDirectoryEntryAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes a whole nested object or array too, keeping the reader
                    // aligned for the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This function never returns null itself. Malformed input surfaces as an exception from
        // the reader or a delegate adapter.
        return ApiAppDirectoryEntryListResponse(
            callId = callId,
            cursor = cursor,
            hasMore = hasMore,
            items = items
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiAppDirectoryEntryListResponse?) {
        if (value == null) {
            // A null value must be handled by wrapping the adapter with nullSafe().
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
        nullableListOfApiAppDirectoryEntryAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    /**
     * The capacity is exact: 21 characters for the prefix plus 32 for the class name plus 1 for
     * ')' gives 54.
     */
    override fun toString(): String =
        buildString(54) { append("GeneratedJsonAdapter(").append("ApiAppDirectoryEntryListResponse").append(')') }
}
