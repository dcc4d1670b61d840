/*
 * Reads and writes WidgetFileListGetRequest as a JSON object with six keys using Moshi. fromJson
 * matches each key by its index in options and hands the value to one of three member adapters. It
 * keeps the results in locals until the object closes. It then builds the instance through a
 * reflected constructor that also takes a bit mask of the arguments to fill from defaults. toJson
 * writes all six keys in one fixed order.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WidgetFileListGetRequestJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetFileListGetRequest>() {
    /**
     * selectName returns the position in this list, so the when branches 0 to 5 must stay in the
     * same order as these names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "contentId", "cursor",
            "lang", "maxResults", "widgetId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "callId")

    /**
     * Used only for cursor, so a JSON null there is kept as null instead of throwing like the
     * stringAdapter fields do.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "cursor")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "maxResults")

    /**
     * Set by the first fromJson and reused afterwards; if two threads race, both look up the same
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<WidgetFileListGetRequest>? = null

    override fun fromJson(reader: JsonReader): WidgetFileListGetRequest {
        reader.beginObject()
        var callId: String? = null
        var contentId: String? = null
        var cursor: String? = null
        var lang: String? = null
        var maxResults: Int? = null
        var widgetId: String? = null
        // All bits set means every parameter with a default uses it; a branch clears its bit only
        // when its key was read, bit 0 for callId and bit 2 for cursor.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // callId
                    callId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("callId",
                            "callId", reader)
                    // With callId read and cursor absent, mask0 becomes 0xfffffffe (-2), so the
                    // given callId is used and cursor falls back to its default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // The required keys touch no mask bit; if one is absent, missingProperty throws
                // after the loop.
                1 -> {
                    // contentId
                    contentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "contentId", "contentId", reader)
                }
                2 -> {
                    // cursor
                    cursor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // lang
                    lang = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lang",
                            "lang", reader)
                }
                4 -> {
                    // maxResults
                    maxResults = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "maxResults", "maxResults", reader)
                }
                5 -> {
                    // widgetId
                    widgetId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "widgetId", "widgetId", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Parameter list: the six properties in declaration order, then the int mask and the
        // marker type that select the defaults-aware constructor.
        val localConstructor: Constructor<WidgetFileListGetRequest> = this.constructorRef
                ?: WidgetFileListGetRequest::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
        // callId and cursor may still be null here; with both absent mask0 stays -1 and both come
        // from defaults, while reading both gives 0xfffffffa (-6).
        return localConstructor.newInstance(callId,
                contentId ?: throw Util.missingProperty("contentId", "contentId", reader),
                cursor,
                lang ?: throw Util.missingProperty("lang", "lang", reader),
                maxResults ?: throw Util.missingProperty("maxResults", "maxResults", reader),
                widgetId ?: throw Util.missingProperty("widgetId", "widgetId", reader),
                mask0,
                null)
    }

    /**
     * A null value is rejected instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: WidgetFileListGetRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        stringAdapter.toJson(writer, value.callId)
        writer.name("contentId")
        stringAdapter.toJson(writer, value.contentId)
        writer.name("cursor")
        nullableStringAdapter.toJson(writer, value.cursor)
        writer.name("lang")
        stringAdapter.toJson(writer, value.lang)
        writer.name("maxResults")
        intAdapter.toJson(writer, value.maxResults)
        writer.name("widgetId")
        stringAdapter.toJson(writer, value.widgetId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WidgetFileListGetRequest)"
}
