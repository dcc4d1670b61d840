/*
 * Converts DbFeatureModuleAdditionalData to and from a JSON object with a single optional
 * configuration key. fromJson stores whatever the map adapter reads for that key and skips
 * everything else. toJson always writes the key through the same map adapter.
 */
package com.calvinor.android.features.core.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DbFeatureModuleAdditionalDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DbFeatureModuleAdditionalData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("configuration")

    private val nullableLinkedHashMapOfStringNullableStringAdapter:
            JsonAdapter<LinkedHashMap<String, String>> = moshi.adapter(
        Types.newParameterizedType(LinkedHashMap::class.java, String::class.java, String::class.java),
        emptySet(),
        "configuration"
    )

    /**
     * There is no null check here. An absent key and an explicit null both leave configuration
     * null, and a repeated key keeps the last value. An empty object {} therefore yields a model
     * whose configuration is null.
     */
    override fun fromJson(reader: JsonReader): DbFeatureModuleAdditionalData? {
        var _reader = reader
        var configuration: LinkedHashMap<String, String>? = null

        _reader.beginObject()

        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                0 -> configuration = nullableLinkedHashMapOfStringNullableStringAdapter.fromJson(_reader)
                -1 -> {
                    // selectName does not consume an unmatched name, so the name and its value
                    // must both be skipped.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        var _result: DbFeatureModuleAdditionalData = DbFeatureModuleAdditionalData(
            configuration = configuration
        )

        return _result
    }

    override fun toJson(writer: JsonWriter, value: DbFeatureModuleAdditionalData?) {
        var value_ = value
            ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("configuration")
        nullableLinkedHashMapOfStringNullableStringAdapter.toJson(writer, value_.configuration)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(51) { append("GeneratedJsonAdapter(").append("DbFeatureModuleAdditionalData").append(')') }
    }
}
