/*
 * Converts ApiFileUploadUrlResponse to and from a JSON object with "accessToken" and "uploadUrl".
 * The data class gives accessToken a default, so fromJson builds the object through a reflective
 * constructor that takes an extra bitmask telling it which parameters fall back to their defaults.
 * That constructor is looked up on first use and cached in constructorRef. toJson writes both keys
 * and emits null for an absent token.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ApiFileUploadUrlResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<ApiFileUploadUrlResponse>() {
    /**
     * Volatile lets other threads see a constructor once one thread has stored it; if two threads
     * race, the lookup simply runs twice and stores the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ApiFileUploadUrlResponse>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("accessToken", "uploadUrl")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "accessToken")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "uploadUrl")

    override fun fromJson(reader: JsonReader): ApiFileUploadUrlResponse {
        var accessToken: String? = null
        var uploadUrl: String? = null
        // A set bit means the matching parameter takes its default; -1 sets every bit, so
        // accessToken is defaulted unless it is seen.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Clearing bit 0 turns -1 into -2, which makes the constructor keep the value
                // read, even an explicit JSON null, instead of the default.
                0 -> {
                    accessToken = nullableStringAdapter.fromJson(reader)
                    // accessToken was present, so its default value is not used.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // uploadUrl has no default and is non-null, so a JSON null throws here.
                1 -> uploadUrl = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("uploadUrl", "uploadUrl", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The signature is (String, String, int, marker): the two properties, the bitmask, and the
        // marker type that picks Kotlin's defaults-aware constructor.
        val localConstructor: Constructor<ApiFileUploadUrlResponse> = this.constructorRef
                ?: ApiFileUploadUrlResponse::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker slot; with the mask still -1 a missing accessToken
        // gets the data class default.
        return localConstructor.newInstance(
                accessToken,
                uploadUrl ?: throw Util.missingProperty("uploadUrl", "uploadUrl", reader),
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiFileUploadUrlResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accessToken")
        nullableStringAdapter.toJson(writer, value.accessToken)
        writer.name("uploadUrl")
        stringAdapter.toJson(writer, value.uploadUrl)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(46)
            .append("GeneratedJsonAdapter(").append("ApiFileUploadUrlResponse").append(')')
        .toString()
}
