/*
 * Reads and writes ApiPostScore as a JSON object using Moshi's streaming API. fromJson matches
 * keys by index against three options and parses each value with the primitive int adapter. It
 * builds the score only after the object closes. toJson writes total, votesDown and votesUp in
 * that order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ApiPostScoreJsonAdapter(moshi: Moshi) : JsonAdapter<ApiPostScore>() {
    /**
     * The indexes 0, 1 and 2 that selectName returns for these names must line up with the
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("total", "votesDown",
            "votesUp")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "total")
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(")
        append("ApiPostScore")
        append(')')
    }
    override fun fromJson(reader: JsonReader): ApiPostScore {
        reader.beginObject()
        // Nullable locals record which keys appeared, so a missing key is told apart from a real
        // value of 0.
        var total: Int? = null
        var votesDown: Int? = null
        var votesUp: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
                1 -> votesDown = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("votesDown",
                        "votesDown", reader)
                2 -> votesUp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("votesUp", "votesUp",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unknown key such as "ratio" is skipped along with its value, so extra
                    // server fields do not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"total":3,"votesUp":5} leaves votesDown null, so missingProperty is thrown
        // for votesDown.
        return ApiPostScore(
                total = total ?: throw Util.missingProperty("total", "total", reader),
                votesDown = votesDown ?: throw Util.missingProperty("votesDown", "votesDown", reader),
                votesUp = votesUp ?: throw Util.missingProperty("votesUp", "votesUp", reader)
        )
    }
    override fun toJson(writer: JsonWriter, value: ApiPostScore?) {
        // A null score is refused instead of written; callers that need null must use nullSafe.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("total")
        intAdapter.toJson(writer, value.total)
        writer.name("votesDown")
        intAdapter.toJson(writer, value.votesDown)
        writer.name("votesUp")
        intAdapter.toJson(writer, value.votesUp)
        writer.endObject()
    }
}
