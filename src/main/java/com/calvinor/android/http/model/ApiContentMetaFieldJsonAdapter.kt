/*
 * Reads and writes ApiContentMetaField as a JSON object through Moshi, handing each field's value
 * to a nullable Boolean or String adapter taken from the Moshi instance. Reading records in a
 * bitmask which keys were present, then builds the object through the Kotlin default-argument
 * constructor, which is found by reflection once and then cached.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiContentMetaFieldJsonAdapter(moshi: Moshi) : JsonAdapter<ApiContentMetaField>() {
    /**
     * selectName yields 0 for enable, 1 for name and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enable", "name")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enable")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Volatile so a cached constructor is visible across threads; a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ApiContentMetaField>? = null

    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("ApiContentMetaField").append(')')
        }

    override fun fromJson(reader: JsonReader): ApiContentMetaField {
        var enable: Boolean? = null
        var name: String? = null
        // All bits start set, meaning the constructor uses the parameter's default; reading enable
        // clears bit 0 and reading name clears bit 1, even when the value is JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    enable = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<ApiContentMetaField> = this.constructorRef ?:
                ApiContentMetaField::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
        // For {"name":"x"} the mask ends as 0xfffffffd, so enable falls back to its default of
        // null while name is "x".
        return localConstructor.newInstance(
            enable,
            name,
            mask0,
            null)
    }

    override fun toJson(writer: JsonWriter, value: ApiContentMetaField?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enable")
        nullableBooleanAdapter.toJson(writer, value.enable)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
