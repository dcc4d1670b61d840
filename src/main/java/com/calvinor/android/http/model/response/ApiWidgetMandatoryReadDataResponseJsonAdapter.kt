/*
 * Converts ApiWidgetMandatoryReadDataResponse to and from a JSON object with a required contentId
 * string and an optional confirmedAt instant. Reading accepts keys in any order and skips unknown
 * ones. It then builds the object through Kotlin's default-argument constructor, passing a bit
 * mask that says which defaults apply. That constructor is looked up by reflection once and then
 * cached.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.util.date.Instant
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiWidgetMandatoryReadDataResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiWidgetMandatoryReadDataResponse>() {
    /**
     * selectName returns 0 for contentId, 1 for confirmedAt and -1 for anything else, and the when
     * branches below rely on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contentId", "confirmedAt")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "contentId")

    private val nullableInstantAdapter: JsonAdapter<Instant?> =
        moshi.adapter<Instant?>(Instant::class.java, emptySet(), "confirmedAt")

    @Volatile
    private var constructorRef: Constructor<ApiWidgetMandatoryReadDataResponse>? = null

    override fun fromJson(reader: JsonReader): ApiWidgetMandatoryReadDataResponse {
        var contentId: String? = null
        var confirmedAt: Instant? = null
        // All bits set means every defaulted parameter uses its default; bit 1 belongs to
        // confirmedAt.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for contentId fails at once, while a missing key fails
                // only after the whole object is read.
                0 -> 
                    contentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentId",
                    "contentId", reader)
                1 -> {
                    confirmedAt = nullableInstantAdapter.fromJson(reader)
                    // Clears bit 1, turning -1 into -3, so the read value replaces the declared
                    // default even when it was a JSON null.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<ApiWidgetMandatoryReadDataResponse> = this.constructorRef ?:
                ApiWidgetMandatoryReadDataResponse::class.java.getDeclaredConstructor(String::class.java,
                Instant::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
        // The trailing null fills the marker parameter that the default-argument constructor
        // requires.
        return localConstructor.newInstance(
            contentId ?: throw Util.missingProperty("contentId", "contentId", reader),
            confirmedAt,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiWidgetMandatoryReadDataResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentId")
        stringAdapter.toJson(writer, value.contentId)
        writer.name("confirmedAt")
        nullableInstantAdapter.toJson(writer, value.confirmedAt)
        writer.endObject()
    }

    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("ApiWidgetMandatoryReadDataResponse")
        append(')')
    }
}
