/*
 * Converts EndUserTranslationGetRequest to and from a JSON object. fromJson collects matched keys
 * into locals, clears mask bits for the defaultable parameters it sees, and builds the object
 * through a reflected constructor cached in constructorRef. toJson writes all five keys in a fixed
 * order through two shared String adapters.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EndUserTranslationGetRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EndUserTranslationGetRequest>() {
    /**
     * selectName returns positions in this list, so the when branches in fromJson depend on its
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callId",
            "targetLang",
            "sourceLang",
            "contentText",
            "sourceFormat")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "callId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "sourceLang")

    /**
     * Set on the first fromJson; if two threads race, both look the constructor up and either
     * result may be stored.
     */
    @Volatile
    private var constructorRef: Constructor<EndUserTranslationGetRequest>? = null

    override fun fromJson(reader: JsonReader): EndUserTranslationGetRequest {
        var callId: String? = null
        var targetLang: String? = null
        var sourceLang: String? = null
        var contentText: String? = null
        var sourceFormat: String? = null
        // A set bit tells the synthetic constructor to use that parameter's default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 -> {
                callId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("callId",
                        "callId", reader)
                // From -1 the mask becomes 0xfffffffe; if callId never appears, bit 0 stays set
                // and the null passed for it is replaced by the default.
                mask0 = mask0 and 0xfffffffe.toInt()
            }
            // No bit is cleared here: an explicit JSON null fails at once with unexpectedNull,
            // while an absent key fails after endObject with missingProperty.
            1 -> targetLang = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("targetLang",
                    "targetLang", reader)
            2 -> {
                sourceLang = nullableStringAdapter.fromJson(reader)
                // Clears bit 2 even when the value is JSON null, so an explicit null is kept
                // rather than defaulted.
                mask0 = mask0 and 0xfffffffb.toInt()
            }
            3 -> contentText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentText",
                    "contentText", reader)
            4 -> sourceFormat = nullableStringAdapter.fromJson(reader)
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<EndUserTranslationGetRequest> = this.constructorRef
                ?: EndUserTranslationGetRequest::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        // Arguments follow the looked-up signature: five Strings, the mask, then null for the
        // marker parameter.
        return localConstructor.newInstance(
                callId,
                targetLang ?: throw Util.missingProperty("targetLang", "targetLang",
                        reader),
                sourceLang,
                contentText ?: throw Util.missingProperty("contentText",
                        "contentText", reader),
                sourceFormat,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: EndUserTranslationGetRequest?) {
        // Only non-null values are written; callers needing null must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        stringAdapter.toJson(writer, value.callId)
        writer.name("targetLang")
        stringAdapter.toJson(writer, value.targetLang)
        writer.name("sourceLang")
        nullableStringAdapter.toJson(writer, value.sourceLang)
        writer.name("contentText")
        stringAdapter.toJson(writer, value.contentText)
        writer.name("sourceFormat")
        nullableStringAdapter.toJson(writer, value.sourceFormat)
        writer.endObject()
    }

    override fun toString(): String {
        // 50 is exactly the result length: 21 for the prefix, 28 for the class name and 1 for the
        // closing parenthesis.
        return StringBuilder(50)
                .append("GeneratedJsonAdapter(").append("EndUserTranslationGetRequest")
                .append(')')
                .toString()
    }
}
