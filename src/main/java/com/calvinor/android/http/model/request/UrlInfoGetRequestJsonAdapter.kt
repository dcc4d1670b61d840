/*
 * Converts UrlInfoGetRequest to and from a JSON object with the keys callId and url, using one
 * String adapter for both fields. fromJson accepts the keys in any order and skips unknown ones.
 * It records in a bit mask which defaulted parameters were read, then builds the object through a
 * cached reflective constructor that takes that mask. toJson writes both fields back under the
 * same names.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UrlInfoGetRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UrlInfoGetRequest>() {
    /**
     * Positions here are what selectName returns: 0 for callId, 1 for url, -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "url")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "callId")

    @Volatile
    private var constructorRef: Constructor<UrlInfoGetRequest>? = null

    override fun fromJson(reader: JsonReader): UrlInfoGetRequest {
        var callId: String? = null
        var url: String? = null
        // Set bits mark defaulted constructor parameters not read from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    callId = stringAdapter.fromJson(reader)
                    if (callId == null) {
                        throw Util.unexpectedNull("callId", "callId", reader)
                    }
                    // Clears bit 0 so the constructor keeps the callId that was read instead of
                    // its default. url has no default, so it has no bit. If callId is absent, the
                    // mask stays -1 and null is passed in its place.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var localConstructorRef = constructorRef
        if (localConstructorRef == null) {
            localConstructorRef = UrlInfoGetRequest::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructorRef
        }
        return localConstructorRef.newInstance(callId,
                url ?: throw Util.missingProperty("url", "url", reader), mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: UrlInfoGetRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        stringAdapter.toJson(writer, value.callId)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    /**
     * The capacity of 39 is the exact length of the result: 21 + 17 + 1 characters.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("UrlInfoGetRequest").append(')')
    }
}
