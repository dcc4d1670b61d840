/*
 * Converts MediaSaveMultiRequest to and from JSON with Moshi, mapping the property medias to the
 * key items and delegating the string and list values to adapters built from the Moshi instance at
 * construction. Reading collects the fields, then builds the object through Kotlin's
 * defaults-aware synthetic constructor, which is found once by reflection and cached. Writing
 * emits both keys in a fixed order.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MediaSaveMultiRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<MediaSaveMultiRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "items")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "callId")
    private val listOfMediaAdapter: JsonAdapter<List<MediaSaveMultiRequest.Media>> =
        moshi.adapter<List<MediaSaveMultiRequest.Media>>(
            Types.newParameterizedType(
                List::class.java,
                MediaSaveMultiRequest.Media::class.java
            ), emptySet(), "medias"
        )

    @Volatile
    private var constructorRef: Constructor<MediaSaveMultiRequest>? = null

    /**
     * Capacity 43 is the exact length: 21 for the prefix, 21 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("MediaSaveMultiRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): MediaSaveMultiRequest {
        var callId: String? = null
        var medias: List<MediaSaveMultiRequest.Media>? = null
        // Cleared bits mark parameters read from JSON; set bits fall back to their defaults
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Indices follow the order in options, and -1 means an unknown name, whose value is
            // skipped. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    callId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "callId", "callId", reader
                    )
                    // Clearing bit 0 (callId, the first parameter) turns mask from -1 into -2, so
                    // the constructor takes the JSON value instead of callId's default.
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    // items has no mask bit: an explicit null fails here, and a missing key fails
                    // at construction.
                    medias = listOfMediaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "medias", "items", reader
                    )
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<MediaSaveMultiRequest> = constructorRef ?: MediaSaveMultiRequest::class.java.getDeclaredConstructor(
            String::class.java, List::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            callId,
            medias ?: throw Util.missingProperty("medias", "items", reader),
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: MediaSaveMultiRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        stringAdapter.toJson(writer, value.callId)
        writer.name("items")
        listOfMediaAdapter.toJson(writer, value.medias)
        writer.endObject()
    }
}
