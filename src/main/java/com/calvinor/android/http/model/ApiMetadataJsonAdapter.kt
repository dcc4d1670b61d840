/*
 * Reads and writes ApiMetadata with Moshi, passing both timestamps to whatever Instant adapter the
 * Moshi instance supplies. fromJson records which of the two keys appeared as cleared bits in
 * mask0. It then passes that mask to the default-argument constructor, which it caches after one
 * lookup.
 */
package com.calvinor.android.http.model

import com.calvinor.android.util.date.Instant
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiMetadataJsonAdapter(moshi: Moshi) : JsonAdapter<ApiMetadata>() {
    private val options = JsonReader.Options.of("createTime", "updateTime")

    /**
     * Looked up once when the adapter is constructed, and shared by both fields.
     */
    private val nullableInstantAdapter = moshi.adapter<Instant>(Instant::class.java,
            emptySet(), "createTime")

    @Volatile
    private var constructorRef: Constructor<ApiMetadata>? = null

    override fun fromJson(reader: JsonReader): ApiMetadata {
        var createTime: Instant? = null
        var updateTime: Instant? = null
        // A cleared bit marks a parameter that was present in the JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Only "createTime" (index 0, bit 0x1) and "updateTime" (index 1, bit 0x2) are
            // recognised; every other key is skipped with its value.
            when (reader.selectName(options)) {
                0 -> {
                    createTime = nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    updateTime = nullableInstantAdapter.fromJson(reader)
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
        val localConstructor: Constructor<ApiMetadata> = constructorRef ?:
        ApiMetadata::class.java.getDeclaredConstructor(Instant::class.java,
                Instant::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // Example: an empty object leaves mask0 at -1, so both times take their defaults. An
        // object holding only "updateTime" gives 0xfffffffd, so only updateTime is taken from the
        // JSON.
        return localConstructor.newInstance(createTime, updateTime, mask0, null)
    }

    /**
     * Rejects a null value; both keys are always written, in the order createTime then updateTime.
     */
    override fun toJson(writer: JsonWriter, value: ApiMetadata?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("createTime")
        nullableInstantAdapter.toJson(writer, value.createTime)
        writer.name("updateTime")
        nullableInstantAdapter.toJson(writer, value.updateTime)
        writer.endObject()
    }

    /**
     * 33 is the length of "GeneratedJsonAdapter(ApiMetadata)": 21 + 11 + 1.
     */
    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("ApiMetadata")
                .append(')')
    }
}
