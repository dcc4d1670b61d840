/*
 * Reads and writes ApiCustomerProperties with Moshi. fromJson looks for the single availableLangs
 * key, skips every other key, and records in a one-bit mask whether that key was seen. The cached
 * default-arguments constructor then uses the mask to keep the declared null default when the key
 * is absent.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiCustomerPropertiesJsonAdapter(moshi: Moshi) : JsonAdapter<ApiCustomerProperties>() {
    private val options: JsonReader.Options = JsonReader.Options.of("availableLangs")
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "availableLangs")
    @Volatile
    private var constructorRef: Constructor<ApiCustomerProperties>? = null

    /**
     * Capacity 43 fits exactly: 21 characters of prefix, 21 of the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String {
        return StringBuilder(43).append("GeneratedJsonAdapter(").append("ApiCustomerProperties").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): ApiCustomerProperties {
        var availableLangs: List<String>? = null
        // Bit 0 set means use the default; a present key, even one holding a JSON null, clears it
        // and gives 0xfffffffe.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    availableLangs = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()

        // The lookup happens once and is then reused; its parameters are the list, the int mask
        // and the marker, which is passed as null below.
        val localConstructorRef = this.constructorRef
                ?: ApiCustomerProperties::class.java.getDeclaredConstructor(
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                .also { this.constructorRef = it }
        return localConstructorRef.newInstance(
                availableLangs,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiCustomerProperties?) {
        // Null values must be handled by a nullSafe() wrapper around this adapter.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("availableLangs")
        nullableListOfStringAdapter.toJson(writer, value.availableLangs)
        writer.endObject()
    }
}
