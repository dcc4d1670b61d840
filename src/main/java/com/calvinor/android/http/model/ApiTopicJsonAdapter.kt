/*
 * Reads and writes ApiTopic as a JSON object for Moshi. It hands the id to a String adapter and
 * the name to an ApiLocalizedValue adapter, both taken from the same Moshi instance. fromJson
 * matches keys by their position in a fixed options list and collects both fields, failing if
 * either is null or absent. toJson writes both keys in the order id, then name.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiTopicJsonAdapter(moshi: Moshi) : JsonAdapter<ApiTopic>() {

    /**
     * selectName returns 0 for id, 1 for name and -1 for any other key, so this order must match
     * the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val apiLocalizedStringAdapter: JsonAdapter<ApiLocalizedValue> =
        moshi.adapter(ApiLocalizedValue::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): ApiTopic {
        var id: String? = null
        var name: ApiLocalizedValue? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id", "id", reader
                    )
                }
                1 -> {
                    name = apiLocalizedStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name", "name", reader
                    )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, its last value is kept. A missing key throws here, only after
        // the whole object has been consumed.
        return ApiTopic(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiTopic?) {
        // Null is refused, so callers that need nullable output must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        apiLocalizedStringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(ApiTopic)"
}
