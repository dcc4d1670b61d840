/*
 * Reads and writes ApiMobileLoginConfiguration as a JSON object with two optional string keys.
 * fromJson collects the values it finds and a bitmask of which keys were present. It then calls
 * the Kotlin default-arguments constructor, found by reflection and cached in constructorRef, so
 * that absent keys take the data class defaults.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiMobileLoginConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<ApiMobileLoginConfiguration>() {
    /**
     * Volatile so that a constructor cached by one thread is visible to the others; concurrent
     * first calls may each look it up, and the last store is kept.
     */
    @Volatile
    private var constructorRef: Constructor<ApiMobileLoginConfiguration>? = null
    private val options: JsonReader.Options = JsonReader.Options.of("linkDocHowToLogin", "linkDocPasswordRecover")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "linkDocHowToLogin")

    override fun toString(): String = "GeneratedJsonAdapter(ApiMobileLoginConfiguration)"

    override fun fromJson(reader: JsonReader): ApiMobileLoginConfiguration {
        var result0: String? = null
        var result1: String? = null
        // Starts with every bit set; bit 0 stands for linkDocHowToLogin and bit 1 for
        // linkDocPasswordRecover, and a set bit makes the constructor use that parameter's
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when(reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    result0 = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    result1 = this.nullableStringAdapter.fromJson(reader)
                    // Example: if only linkDocPasswordRecover is present, mask0 becomes -1 and
                    // 0xFFFFFFFD, which clears just bit 1, so linkDocHowToLogin takes its default
                    // of null.
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
            }
        }
        reader.endObject()
        val localConstructor = this.constructorRef ?:
            ApiMobileLoginConfiguration::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter of the default-arguments constructor.
        return localConstructor.newInstance(result0, result1, mask0,
                null)
    }

    override fun toJson(writer: JsonWriter, value: ApiMobileLoginConfiguration?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("linkDocHowToLogin")
        this.nullableStringAdapter.toJson(writer, value.linkDocHowToLogin)
        writer.name("linkDocPasswordRecover")
        this.nullableStringAdapter.toJson(writer, value.linkDocPasswordRecover)
        writer.endObject()
    }
}
