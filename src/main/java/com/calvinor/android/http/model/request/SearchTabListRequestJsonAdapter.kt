/*
 * Converts SearchTabListRequest to and from JSON with Moshi. fromJson reads the three keys and
 * clears a mask bit for each one it sees. It passes the mask to Kotlin's synthetic
 * default-argument constructor, so absent keys fall back to the class defaults. toJson always
 * writes all three properties.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchTabListRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchTabListRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "callId",
        "maxResults",
        "query"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "callId")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "maxResults")

    @Volatile
    private var constructorRef: Constructor<SearchTabListRequest>? = null

    override fun fromJson(reader: JsonReader): SearchTabListRequest {
        // When the key is absent, this 0 is passed but ignored, because bit 1 stays set and the
        // constructor uses its default of 10.
        var maxResults: Int? = 0
        reader.beginObject()
        // A cleared bit marks a parameter that was read; set bits use the constructor default.
        var mask = -1
        var callId: String? = null
        var query: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws rather than falling back to the default; only a
                    // missing key uses the default.
                    callId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "callId",
                        "callId",
                        reader
                    )
                    // -2, -3 and -5 clear bits 0, 1 and 2, one per constructor parameter in
                    // declaration order.
                    mask = mask and -2
                }
                1 -> {
                    maxResults = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "maxResults",
                        "maxResults",
                        reader
                    )
                    mask = mask and -3
                }
                2 -> {
                    query = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "query",
                        "query",
                        reader
                    )
                    mask = mask and -5
                }
                -1 -> {
                    // Unknown keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The synthetic constructor takes the three properties, the mask and a marker; it is
        // looked up once and then reused from constructorRef.
        @Suppress("DEPRECATION")
        val localConstructor: Constructor<SearchTabListRequest> = constructorRef
                ?: SearchTabListRequest::class.java.getDeclaredConstructor(
                    String::class.java, Int::class.java, String::class.java,
                    Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

        // Example: {"query":"abc"} leaves mask -1 and -5 = -5. callId (null here) and maxResults
        // are therefore replaced by a generated id and 10, while query stays "abc".
        return localConstructor.newInstance(
            callId,
            maxResults,
            query,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: SearchTabListRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        stringAdapter.toJson(writer, value.callId)
        writer.name("maxResults")
        intAdapter.toJson(writer, value.maxResults)
        writer.name("query")
        stringAdapter.toJson(writer, value.query)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SearchTabListRequest)"
}
