/*
 * Converts ShareContentRequest to and from a JSON object with the keys callId, shareableContentId,
 * socialNetworkId and comment. fromJson reads the keys in any order into local variables and
 * records in a bit mask which defaulted properties were present. It then builds the object through
 * Kotlin's defaults-aware constructor, which is looked up once by reflection and cached. toJson
 * writes all four keys in a fixed order.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShareContentRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShareContentRequest>() {
    /**
     * The order of these names sets the indices that selectName returns below, so 0 is callId and
     * 3 is comment; reordering them without the when branches would put values in the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callId",
            "shareableContentId", "socialNetworkId", "comment")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "callId")

    @Volatile
    private var constructorRef: Constructor<ShareContentRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ShareContentRequest)"

    override fun fromJson(reader: JsonReader): ShareContentRequest {
        var callId: String? = null
        var shareableContentId: String? = null
        var socialNetworkId: String? = null
        var comment: String? = null
        // Each set bit tells the constructor to use that parameter's default, and bit 0 is callId.
        // A body without callId leaves the mask at -1, so a fresh UUID is generated; a body with
        // callId clears it to -2, and the parsed value is kept.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    callId = stringAdapter.fromJson(reader)
                    if (callId == null) {
                        // An explicit JSON null is rejected rather than replaced by the default;
                        // only a missing key gets the default.
                        throw Util.unexpectedNull("callId", "callId", reader)
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> shareableContentId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("shareableContentId", "shareableContentId", reader)
                2 -> socialNetworkId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("socialNetworkId", "socialNetworkId", reader)
                3 -> comment = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("comment", "comment", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Two threads may both look the constructor up before either stores it. Either result
        // works, so the race only repeats the lookup.
        val localConstructor: Constructor<ShareContentRequest> = this.constructorRef ?:
                ShareContentRequest::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // callId may still be null here, but bit 0 is then still set, so the constructor ignores
        // it. The three required properties throw if their keys never appeared.
        return localConstructor.newInstance(
                callId,
                shareableContentId ?: throw Util.missingProperty("shareableContentId",
                        "shareableContentId", reader),
                socialNetworkId ?: throw Util.missingProperty("socialNetworkId",
                        "socialNetworkId", reader),
                comment ?: throw Util.missingProperty("comment", "comment", reader),
                mask0,
                null)
    }

    override fun toJson(writer: JsonWriter, value: ShareContentRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("callId")
        stringAdapter.toJson(writer, value.callId)
        writer.name("shareableContentId")
        stringAdapter.toJson(writer, value.shareableContentId)
        writer.name("socialNetworkId")
        stringAdapter.toJson(writer, value.socialNetworkId)
        writer.name("comment")
        stringAdapter.toJson(writer, value.comment)
        writer.endObject()
    }
}
