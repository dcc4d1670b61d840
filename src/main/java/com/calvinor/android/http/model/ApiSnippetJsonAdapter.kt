/*
 * Converts ApiSnippet to and from a JSON object with one optional snippet string. It records key
 * presence in a mask and builds the object through a cached reflective default-arguments
 * constructor.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiSnippetJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiSnippet>() {

    private val options: JsonReader.Options = JsonReader.Options.of("snippet")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "snippet")

    @Volatile
    private var constructorRef: Constructor<ApiSnippet>? = null

    override fun fromJson(reader: JsonReader): ApiSnippet {
        reader.beginObject()
        var snippet: String? = null
        // Bit 0 stays set when snippet is absent, so the constructor applies its default. An
        // explicit JSON null clears the bit and passes null, which gives the same result because
        // the default is null.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated snippet key is read each time, so the last value wins.
                    snippet = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<ApiSnippet> = this.constructorRef ?: ApiSnippet::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(snippet, mask0, null)
    }

    /**
     * A null value throws instead of being written as JSON null, so callers needing null output
     * must wrap this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: ApiSnippet?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("snippet")
        nullableStringAdapter.toJson(writer, value.snippet)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ApiSnippet").append(')')
    }
}
