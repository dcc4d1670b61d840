/*
 * Reads and writes ApiProgram as a JSON object with the keys id and name, in the form of a Moshi
 * generated adapter. fromJson collects both values and skips unknown keys. It then calls
 * ApiProgram's constructor directly, since neither property has a default and no mask is needed.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * Matcher for the api to convert json to ApiProgram
 */
class ApiProgramJsonAdapter(moshi: Moshi) : JsonAdapter<ApiProgram>() {

    /**
     * selectName returns 0 for id and 1 for name, matching the when branches in fromJson.
     */
    private val options = JsonReader.Options.of("id", "name")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")

    private val apiLocalizedValueAdapter = moshi.adapter<ApiLocalizedValue>(ApiLocalizedValue::class.java, emptySet(), "name")

    override fun toJson(writer: JsonWriter, value: ApiProgram?) {
        // A null root is rejected. Wrapping the adapter with nullSafe() writes JSON null instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        apiLocalizedValueAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): ApiProgram {
        var id: String? = null
        var name: ApiLocalizedValue? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null is rejected at once. A key that never appears is reported after
                // the loop by missingProperty.
                0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                1 -> name = apiLocalizedValueAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both values are checked only after endObject, so the keys may arrive in any order.
        return ApiProgram(
            id = id ?: throw missingProperty("id", "id", reader),
            name = name ?: throw missingProperty("name", "name", reader)
        )
    }

    override fun toString() = "GeneratedJsonAdapter(ApiProgram)"
}
