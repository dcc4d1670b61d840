/*
 * Reads and writes ApiContent.ApiCustomContentTypeDetails as a JSON object holding one tags list,
 * and delegates the list to a Moshi adapter for a List of ApiTagLegacy. Reading follows the same
 * mask-and-default-constructor pattern: a present tags key clears bit 0, unknown keys are skipped,
 * and the reflected constructor is cached in a volatile field.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiContent_ApiCustomContentTypeDetailsJsonAdapter(moshi: Moshi) :
        JsonAdapter<ApiContent.ApiCustomContentTypeDetails>() {
    private val options: JsonReader.Options = JsonReader.Options.of("tags")

    /**
     * The parameterized type makes Moshi supply an adapter for a list of ApiTagLegacy rather than
     * for a raw List.
     */
    private val nullableListOfNullableApiTagLegacyAdapter: JsonAdapter<List<ApiTagLegacy>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            ApiTagLegacy::class.java), emptySet(), "tags")

    @Volatile
    private var constructorRef: Constructor<ApiContent.ApiCustomContentTypeDetails>? = null

    override fun toString(): String = buildString(60) {
                append("GeneratedJsonAdapter(").append("ApiContent.ApiCustomContentTypeDetails")
                .append(')') }

    override fun fromJson(reader: JsonReader): ApiContent.ApiCustomContentTypeDetails {
        var tags: List<ApiTagLegacy>? = null
        // Stays -1 when tags is absent, so the constructor applies the parameter's default; it
        // becomes 0xfffffffe once tags is read, even when the value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    tags = nullableListOfNullableApiTagLegacyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The lookup names the erased List type, then the mask int and the marker, which matches
        // the synthetic default-argument constructor.
        @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<ApiContent.ApiCustomContentTypeDetails> =
                this.constructorRef ?:
                ApiContent.ApiCustomContentTypeDetails::class.java.getDeclaredConstructor(
                        List::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
            tags,
            mask0,
            null)
    }

    override fun toJson(writer: JsonWriter, value: ApiContent.ApiCustomContentTypeDetails?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        writer.beginObject()
        writer.name("tags")
        nullableListOfNullableApiTagLegacyAdapter.toJson(writer, value.tags)
        writer.endObject()
    }
}
