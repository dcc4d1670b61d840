/*
 * Converts ApiShareStats to and from a JSON object with the integer keys likeCount, commentCount
 * and sharerCount, all handled by a single Int adapter from Moshi. Reading fills nullable locals
 * and skips unknown keys. Only after the closing brace does it check that all three keys were
 * seen, so a missing key fails even if the others parsed. Writing emits the three keys in a fixed
 * order and rejects a null value.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiShareStatsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiShareStats>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "likeCount", "commentCount", "sharerCount"
    )

    /**
     * One adapter serves all three counts, since they share the Int type.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "likeCount"
    )

    override fun toString(): String = "GeneratedJsonAdapter(ApiShareStats)"

    override fun fromJson(reader: JsonReader): ApiShareStats {
        reader.beginObject()
        var likeCount: Int? = null
        var commentCount: Int? = null
        var sharerCount: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    likeCount = intAdapter.fromJson(reader)
                    // If reading a count yields null, parsing fails at once with unexpectedNull,
                    // naming the property and the key, instead of leaving the local unset.
                    if (likeCount == null) {
                        throw Util.unexpectedNull("likeCount", "likeCount", reader)
                    }
                }
                1 -> {
                    commentCount = intAdapter.fromJson(reader)
                    if (commentCount == null) {
                        throw Util.unexpectedNull("commentCount", "commentCount", reader)
                    }
                }
                2 -> {
                    sharerCount = intAdapter.fromJson(reader)
                    if (sharerCount == null) {
                        throw Util.unexpectedNull("sharerCount", "sharerCount", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each missing count throws missingProperty; for {"likeCount": 3, "commentCount": 1} the
        // first two resolve and sharerCount raises the error. A repeated key keeps its last value.
        return ApiShareStats(
            likeCount = likeCount ?: throw Util.missingProperty(
                "likeCount", "likeCount", reader

            ),
            commentCount = commentCount ?: throw Util.missingProperty(
                "commentCount", "commentCount", reader
            ),
            sharerCount = sharerCount ?: throw Util.missingProperty(
                "sharerCount", "sharerCount", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiShareStats?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("likeCount")
        intAdapter.toJson(writer, value.likeCount)
        writer.name("commentCount")
        intAdapter.toJson(writer, value.commentCount)
        writer.name("sharerCount")
        intAdapter.toJson(writer, value.sharerCount)
        writer.endObject()
    }
}
