/*
 * Converts ApiSearchBucket to and from a JSON object with five optional keys. The init block gets
 * one delegate adapter per value type from the Moshi instance, along with a table of key names.
 * fromJson matches each key against that table and hands its value to the matching delegate, and
 * toJson writes the keys back in a fixed order through the same delegates. No key is required, so
 * any of them may be absent or null.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiSearchBucketJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSearchBucket>() {

    /**
     * Each name's position in this table is the index that selectName returns, so the when
     * branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options
    private val nullableIntAdapter: JsonAdapter<Int?>
    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?>
    private val nullableBooleanAdapter: JsonAdapter<Boolean?>
    private val nullableStringAdapter: JsonAdapter<String?>

    init {
        options = JsonReader.Options.of("count",
            "label",
            "percentage",
            "selected",
            "value")
        // javaObjectType requests the boxed Integer adapter, which accepts JSON null; count and
        // percentage share this one adapter.
        nullableIntAdapter = moshi.adapter(Int::class.javaObjectType, emptySet(), "count")
        nullableLocalizedStringAdapter = moshi.adapter(LocalizedString::class.java, emptySet(),
            "label")
        nullableBooleanAdapter = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
            "selected")
        nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "value")
    }

    override fun fromJson(reader: JsonReader): ApiSearchBucket {
        reader.beginObject()
        var count: Int? = null
        var label: LocalizedString? = null
        var percentage: Int? = null
        var selected: Boolean? = null
        var value: String? = null
        // The values start as null, so a missing key and an explicit null give the same result,
        // and a repeated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> count = nullableIntAdapter.fromJson(reader)
                1 -> label = nullableLocalizedStringAdapter.fromJson(reader)
                2 -> percentage = nullableIntAdapter.fromJson(reader)
                3 -> selected = nullableBooleanAdapter.fromJson(reader)
                4 -> value = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiSearchBucket(
            count = count,
            label = label,
            percentage = percentage,
            selected = selected,
            value = value
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiSearchBucket?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count")
        nullableIntAdapter.toJson(writer, value.count)
        writer.name("label")
        nullableLocalizedStringAdapter.toJson(writer, value.label)
        writer.name("percentage")
        nullableIntAdapter.toJson(writer, value.percentage)
        writer.name("selected")
        nullableBooleanAdapter.toJson(writer, value.selected)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value.value)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 37 is the total length of the three appended pieces: 21 + 15 + 1.
        return StringBuilder(37)
            .append("GeneratedJsonAdapter(")
            .append("ApiSearchBucket")
            .append(')')
            .toString()
    }
}
