/*
 * Reads and writes FileUploadUrlGetRequest as a JSON object with keys callId, instance, fileName
 * and lang. fromJson gathers matched keys into locals, clears one mask bit for each defaultable
 * parameter it sees, and passes the locals plus the mask to a reflected constructor cached in
 * constructorRef. toJson writes the four keys in a fixed order.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FileUploadUrlGetRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FileUploadUrlGetRequest>() {
    /**
     * selectName returns positions in this list, which the when branches in fromJson rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callId",
            "instance",
            "fileName",
            "lang")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "callId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "instance")

    @Volatile
    private var constructorRef: Constructor<FileUploadUrlGetRequest>? = null

    override fun fromJson(reader: JsonReader): FileUploadUrlGetRequest {
        var callId: String? = null
        var instance: String? = null
        var fileName: String? = null
        var lang: String? = null
        // A set bit tells the synthetic constructor to use that parameter's default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 -> {
                callId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("callId",
                        "callId", reader)
                mask0 = mask0 and 0xfffffffe.toInt()
            }
            1 -> {
                instance = nullableStringAdapter.fromJson(reader)
                // Bits 0, 1 and 2 match callId, instance and fileName; after all three are read
                // the mask is 0xfffffff8, so no defaults are applied.
                mask0 = mask0 and 0xfffffffd.toInt()
            }
            2 -> {
                fileName = nullableStringAdapter.fromJson(reader)
                mask0 = mask0 and 0xfffffffb.toInt()
            }
            // lang clears no bit: a JSON null throws unexpectedNull here, and a missing key throws
            // missingProperty when the constructor arguments are built.
            3 -> lang = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lang", "lang",
                    reader)
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            }
        }
        reader.endObject()
        // The first call looks up the constructor taking four Strings, the Int mask and the marker
        // type, then stores it; later calls reuse it.
        val localConstructor: Constructor<FileUploadUrlGetRequest> = this.constructorRef
                ?: FileUploadUrlGetRequest::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        // The trailing null fills the marker parameter.
        return localConstructor.newInstance(
                callId,
                instance,
                fileName,
                lang ?: throw Util.missingProperty("lang", "lang", reader),
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: FileUploadUrlGetRequest?) {
        // Null values are rejected; wrap this adapter with nullSafe() to allow them.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        stringAdapter.toJson(writer, value.callId)
        writer.name("instance")
        nullableStringAdapter.toJson(writer, value.instance)
        writer.name("fileName")
        nullableStringAdapter.toJson(writer, value.fileName)
        writer.name("lang")
        stringAdapter.toJson(writer, value.lang)
        writer.endObject()
    }

    override fun toString(): String {
        // 45 is the exact length: 21 for the prefix, 23 for the class name and 1 for the
        // parenthesis.
        return StringBuilder(45)
                .append("GeneratedJsonAdapter(").append("FileUploadUrlGetRequest")
                .append(')')
                .toString()
    }
}
