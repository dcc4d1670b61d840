/*
 * Reads and writes ApiProviderListResponse JSON for Moshi. fromJson reads each key into a local
 * variable and clears one bit of a mask for each key it meets. It then builds the result through
 * the data class's default-arguments constructor, found by reflection, so fields that were never
 * seen get their declared defaults. toJson writes both keys in a fixed order.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiDocumentProvider
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiProviderListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiProviderListResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "providers")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "callId")

    private val nullableListOfApiDocumentProviderAdapter: JsonAdapter<List<ApiDocumentProvider>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, ApiDocumentProvider::class.java),
            emptySet(), "providers")

    @Volatile
    private lateinit var constructorRef: Constructor<ApiProviderListResponse>

    override fun fromJson(reader: JsonReader): ApiProviderListResponse {
        reader.beginObject()
        // All bits start set; bit 0 stands for callId and bit 1 for providers. A key given as JSON
        // null still clears its bit.
        var mask = -1
        var tmp0: String? = null
        var tmp1: List<ApiDocumentProvider>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    mask = mask and 0xfffffffe.toInt()
                    tmp0 = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    // For JSON holding only providers, the mask ends as -1 and 0xfffffffd = -3, so
                    // bit 0 stays set and callId takes its default.
                    mask = mask and 0xfffffffd.toInt()
                    tmp1 = nullableListOfApiDocumentProviderAdapter.fromJson(reader)
                }
                -1 -> {
                    // selectName returns -1 for a key not in options; the name and its whole value
                    // are skipped, so unknown keys do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The default-arguments constructor fills in the fields whose mask bit is still set
        val localConstructor =
                if (::constructorRef.isInitialized) {
                    constructorRef
                } else {
                    // The constructor is looked up on the first call and cached; its parameters
                    // are the two fields, the int mask and the marker type that sets it apart from
                    // the public constructor.
                    constructorRef = ApiProviderListResponse::class.java.getDeclaredConstructor(String::class.java,
                            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    constructorRef
                }
        @Suppress("UNCHECKED_CAST") return localConstructor.newInstance(tmp0, tmp1, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ApiProviderListResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        nullableStringAdapter.toJson(writer, value.callId)
        writer.name("providers")
        nullableListOfApiDocumentProviderAdapter.toJson(writer, value.providers)
        writer.endObject()
    }

    /**
     * The capacity 45 is the exact length of GeneratedJsonAdapter(ApiProviderListResponse).
     */
    override fun toString(): String {
        return buildString(45) {
            append("GeneratedJsonAdapter(").append("ApiProviderListResponse").append(')')
        }
    }
}
