/*
 * Converts ShareableContentRequest to and from a JSON object with five keys. One String adapter
 * serves callId, organizationId and contentInternalId, and separate adapters handle the status
 * list and the Int maxResults. fromJson collects the fields into locals, clears a mask bit for
 * each defaulted property it finds, and passes the values and the mask to Kotlin's defaults-aware
 * constructor, which is cached after the first reflective lookup. toJson writes all five keys, so
 * statuses and maxResults appear even when they hold their defaults.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiShareableStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShareableContentRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShareableContentRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "organizationId",
            "statuses", "contentInternalId", "maxResults")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "callId")

    /**
     * The element type goes through Types.newParameterizedType so Moshi resolves an adapter for
     * List<ApiShareableStatus> rather than for a raw List.
     */
    private val listOfApiShareableStatusAdapter: JsonAdapter<List<ApiShareableStatus>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ApiShareableStatus::class.java),
            emptySet(), "statuses")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "maxResults")

    @Volatile
    private var constructorRef: Constructor<ShareableContentRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ShareableContentRequest)"

    override fun fromJson(reader: JsonReader): ShareableContentRequest {
        var callId: String? = null
        var organizationId: String? = null
        var statuses: List<ApiShareableStatus>? = null
        var contentInternalId: String? = null
        // This 0 is only a placeholder: when maxResults is absent, bit 4 stays set and the
        // constructor substitutes 100.
        var maxResults: Int? = 0
        // Bits follow the constructor parameter positions: 0 is callId, 2 is statuses and 4 is
        // maxResults. Bits 1 and 3 belong to properties without defaults and are never cleared.
        // Reading statuses and maxResults but not callId gives 0xffffffeb, so only callId is
        // defaulted.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    callId = stringAdapter.fromJson(reader)
                    if (callId == null) {
                        throw Util.unexpectedNull("callId", "callId", reader)
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> organizationId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("organizationId", "organizationId", reader)
                2 -> {
                    statuses = listOfApiShareableStatusAdapter.fromJson(reader)
                    // A JSON null throws instead of falling back to [LIVE], while an empty array
                    // is kept as an empty list.
                    if (statuses == null) {
                        throw Util.unexpectedNull("statuses", "statuses", reader)
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> contentInternalId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("contentInternalId", "contentInternalId", reader)
                4 -> {
                    maxResults = intAdapter.fromJson(reader)
                    if (maxResults == null) {
                        throw Util.unexpectedNull("maxResults", "maxResults", reader)
                    }
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These types mirror the primary constructor, followed by the Int mask and the marker. If
        // the data class's parameters change, this list must change to match, or
        // getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<ShareableContentRequest> = this.constructorRef ?:
                ShareableContentRequest::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                List::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // callId and statuses can be null here only while their mask bits are set, and the
        // constructor then uses their defaults. organizationId and contentInternalId throw when
        // absent.
        return localConstructor.newInstance(
                callId,
                organizationId ?: throw Util.missingProperty("organizationId", "organizationId",
                        reader),
                statuses,
                contentInternalId ?: throw Util.missingProperty("contentInternalId",
                        "contentInternalId", reader),
                maxResults,
                mask0,
                null)
    }

    override fun toJson(writer: JsonWriter, value: ShareableContentRequest?) {
        // Callers that may pass null wrap this adapter with nullSafe(), which writes the JSON null
        // itself.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("callId")
        stringAdapter.toJson(writer, value.callId)
        writer.name("organizationId")
        stringAdapter.toJson(writer, value.organizationId)
        writer.name("statuses")
        listOfApiShareableStatusAdapter.toJson(writer, value.statuses)
        writer.name("contentInternalId")
        stringAdapter.toJson(writer, value.contentInternalId)
        writer.name("maxResults")
        intAdapter.toJson(writer, value.maxResults)
        writer.endObject()
    }
}
