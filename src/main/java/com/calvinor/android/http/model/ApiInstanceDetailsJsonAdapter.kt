/*
 * Converts ApiInstanceDetails to and from a JSON object with the keys id and name. fromJson
 * records which optional keys were present in a bit mask, then calls the model's defaults
 * constructor, so a missing name takes its declared default instead of an explicit value. id is
 * required, and a missing or null id fails the read.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [ApiInstanceDetails].
 */
@Suppress("unused")
class ApiInstanceDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<ApiInstanceDetails>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "name")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "id")

    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
        moshi.adapter<LocalizedString?>(LocalizedString::class.java, emptySet(), "name")

    /**
     * Holds the reflective constructor, looked up on the first read and reused afterwards;
     * concurrent first reads may each look it up, and they get the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ApiInstanceDetails>? = null

    override fun fromJson(reader: JsonReader): ApiInstanceDetails {
        var id: String? = null
        var name: LocalizedString? = null
        // A set bit tells the defaults constructor to use the default value for that parameter.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    name = nullableLocalizedStringAdapter.fromJson(reader)
                    // Clears bit 1, the second parameter, so the name just read is used even when
                    // it is JSON null; with {"id":"a"} the mask stays -1 and name falls back to
                    // its default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The parameters are the two properties, the mask and the marker type that selects the
        // defaults constructor; the trailing null passed below fills the marker slot.
        val localConstructor: Constructor<ApiInstanceDetails> = this.constructorRef
            ?: ApiInstanceDetails::class.java.getDeclaredConstructor(
                String::class.java,
                LocalizedString::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiInstanceDetails?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableLocalizedStringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiInstanceDetails)"
    }
}
