/*
 * Converts GetSocialDashboardRequest to and from a JSON object with the keys callId, cursor,
 * maxResults and sortDir. fromJson walks the object once. It stores each recognised value and
 * clears that value's bit in a mask, then passes the values and the mask to a defaults-aware
 * constructor, which it looks up by reflection and caches. toJson writes all four keys in a fixed
 * order through the same per-type adapters.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GetSocialDashboardRequestJsonAdapter(moshi: Moshi) : JsonAdapter<GetSocialDashboardRequest>() {
    /**
     * Cached reflective constructor. If two threads race, both look it up and store the same
     * constructor, so the result is unaffected.
     */
    @Volatile
    private var constructorRef: Constructor<GetSocialDashboardRequest>? = null

    /**
     * The position of each name here is the number selectName returns, and the when branches in
     * fromJson depend on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "cursor", "maxResults", "sortDir")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "callId")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "cursor")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "maxResults")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "sortDir")
    override fun fromJson(reader: JsonReader): GetSocialDashboardRequest {
        reader.beginObject()
        // Each property read clears its bit; properties whose bit stays set get their default value
        var mask0 = -1
        var callId: String? = null
        var cursor: String? = null
        var maxResults: Int? = null
        // Starts at 0, not null, because the matching constructor parameter is a primitive int.
        // While bit 3 stays set, the constructor ignores this value and uses the default.
        var sortDir: Int? = 0
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    callId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("callId", "callId", reader)
                    // Bits 0 to 3 belong to callId, cursor, maxResults and sortDir. For example,
                    // reading only callId and sortDir leaves mask0 = 0xfffffff6 (-10), so cursor
                    // and maxResults take their defaults.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    cursor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    maxResults = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    sortDir = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sortDir", "sortDir", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // For an unknown key, selectName does not consume the name, so both the name
                    // and its value must be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<GetSocialDashboardRequest> = this.constructorRef
            ?: GetSocialDashboardRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Int::class.javaObjectType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter that selects the defaults-aware
        // constructor.
        return localConstructor.newInstance(callId, cursor, maxResults, sortDir, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: GetSocialDashboardRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        stringAdapter.toJson(writer, value.callId)
        writer.name("cursor")
        nullableStringAdapter.toJson(writer, value.cursor)
        writer.name("maxResults")
        nullableIntAdapter.toJson(writer, value.maxResults)
        writer.name("sortDir")
        intAdapter.toJson(writer, (value.sortDir) as Int?)
        writer.endObject()
    }

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("GetSocialDashboardRequest").append(')')
    }
}
