/*
 * Converts WidgetImageGalleryGetRequest to and from a JSON object with the keys callId, contentId,
 * cursor, lang, maxResults and widgetId. Reading collects each value in a local through a shared
 * String, nullable String or Int adapter. Missing required keys are checked only after endObject.
 * The object is created through a cached reflected constructor whose mask argument tells which
 * parameters take their Kotlin defaults. Writing emits every key in a fixed order.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WidgetImageGalleryGetRequestJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetImageGalleryGetRequest>() {
    /**
     * The index of each name here is the when branch that handles it, so the order of this list
     * and of the branches must agree.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "contentId", "cursor",
            "lang", "maxResults", "widgetId")

    /**
     * Shared by callId, contentId, lang and widgetId; a JSON null for any of them throws
     * unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "callId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "cursor")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "maxResults")

    /**
     * Looked up once and then read by later calls; a concurrent first lookup just repeats the same
     * work.
     */
    @Volatile
    private var constructorRef: Constructor<WidgetImageGalleryGetRequest>? = null

    override fun fromJson(reader: JsonReader): WidgetImageGalleryGetRequest {
        reader.beginObject()
        var callId: String? = null
        var contentId: String? = null
        var cursor: String? = null
        var lang: String? = null
        var maxResults: Int? = null
        var widgetId: String? = null
        // -1 sets every bit, meaning use each default; reading callId clears bit 0 and reading
        // cursor clears bit 2.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // callId
                    callId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("callId",
                            "callId", reader)
                    // Example: reading callId and cursor leaves 0xfffffffa (-6), so neither
                    // default is applied.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // No mask bit changes here, because contentId has no default and must be present.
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
                    // Unknown keys are skipped name and value together, so extra fields do not
                    // fail the read.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The signature lists the six properties in order, followed by the int mask and the marker
        // class.
        val localConstructor: Constructor<WidgetImageGalleryGetRequest> = this.constructorRef
                ?: WidgetImageGalleryGetRequest::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
        // A null callId or cursor is passed on as is; when its bit is still set, the constructor
        // replaces it with the default, such as a new callId.
        return localConstructor.newInstance(callId,
                contentId ?: throw Util.missingProperty("contentId", "contentId", reader),
                cursor, lang ?: throw Util.missingProperty("lang", "lang", reader),
                maxResults ?: throw Util.missingProperty("maxResults", "maxResults", reader),
                widgetId ?: throw Util.missingProperty("widgetId", "widgetId", reader), mask0,
                null)
    }

    /**
     * A null value throws here rather than being written; nullSafe() wraps the adapter for that
     * case.
     */
    override fun toJson(writer: JsonWriter, value: WidgetImageGalleryGetRequest?) {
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

    override fun toString(): String = "GeneratedJsonAdapter(WidgetImageGalleryGetRequest)"
}
