/*
 * Reads and writes PostPinRequest as a JSON object with string fields callId, uid and communityId,
 * all through one Moshi string adapter. fromJson gathers each field into a nullable local and
 * skips unknown keys. It then builds the request, where uid and communityId are required and a
 * missing callId falls back to the constructor default. toJson always writes all three fields in a
 * fixed order.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostPinRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PostPinRequest>() {

    /**
     * The positions here are the indices matched below: 0 is callId, 1 is uid and 2 is
     * communityId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "uid", "communityId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "callId")

    override fun fromJson(reader: JsonReader): PostPinRequest {
        var callId: String? = null
        var uid: String? = null
        var communityId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present but null fails at once, even callId, which may only be
                // left out entirely.
                0 -> callId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("callId",
                    "callId", reader)
                1 -> uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid",
                    reader)
                2 -> communityId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "communityId", "communityId", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Kotlin applies a default argument only when it is left out, so two calls are needed. For
        // example, {"uid":"a","communityId":"b"} takes the else branch and gets a default callId.
        return if (callId != null) {
            PostPinRequest(
                callId = callId,
                uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
                communityId = communityId ?: throw Util.missingProperty("communityId",
                    "communityId", reader)
            )
        } else {
            PostPinRequest(
                uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
                communityId = communityId ?: throw Util.missingProperty("communityId",
                    "communityId", reader)
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: PostPinRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        // callId is written even when it came from the default, so reading the output back yields
        // the same id.
        stringAdapter.toJson(writer, value.callId)
        writer.name("uid")
        stringAdapter.toJson(writer, value.uid)
        writer.name("communityId")
        stringAdapter.toJson(writer, value.communityId)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PostPinRequest").append(')')
    }
}
