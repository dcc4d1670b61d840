/*
 * Reads and writes ApiSearchTabListResponse as a JSON object with "callId" and "tabs" keys,
 * passing each value through a nullable delegate adapter obtained from the Moshi instance.
 * fromJson collects values into locals while recording in a bitmask which keys appeared, then
 * builds the object through Kotlin's synthetic default-arguments constructor, found by reflection
 * and cached. toJson writes both keys in a fixed order.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiSearchTab
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiSearchTabListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSearchTabListResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "tabs")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "callId")

    private val nullableListOfApiSearchTabAdapter: JsonAdapter<List<ApiSearchTab>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiSearchTab::class.java),
            emptySet(), "tabs")

    /**
     * Volatile so a constructor cached by one thread is seen by others; concurrent first calls may
     * each look it up, and either result builds the same object.
     */
    @Volatile
    private var constructorRef: Constructor<ApiSearchTabListResponse>? = null

    override fun fromJson(reader: JsonReader): ApiSearchTabListResponse {
        var callId: String? = null
        var tabs: List<ApiSearchTab>? = null
        // Each set bit tells the synthetic constructor to use that parameter's default; starting
        // at -1 marks every parameter as absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    callId = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 0 even when the value is JSON null means an explicit null is
                    // passed as null instead of the default; a repeated key simply overwrites the
                    // earlier value.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    tabs = nullableListOfApiSearchTabAdapter.fromJson(reader)
                    // For input with only "tabs", mask0 ends as 0xfffffffd, so callId alone falls
                    // back to its default.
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
        val localConstructor: Constructor<ApiSearchTabListResponse> = this.constructorRef ?:
            ApiSearchTabListResponse::class.java.getDeclaredConstructor(String::class.java, List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        return localConstructor.newInstance(callId, tabs, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ApiSearchTabListResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("callId")
        nullableStringAdapter.toJson(writer, value.callId)
        writer.name("tabs")
        nullableListOfApiSearchTabAdapter.toJson(writer, value.tabs)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ApiSearchTabListResponse").append(')') }
}
