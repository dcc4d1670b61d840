/*
 * Converts ApiChatToken to and from JSON. The token is required, and it is rejected both when it
 * is null and when it is absent. expirationDate is optional, and the mask records whether its key
 * appeared so that its default applies only when the key is missing. The object is built through a
 * cached constructor, reflected once, that takes the mask.
 */
package com.calvinor.android.http.model

import com.calvinor.android.util.date.Instant
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiChatTokenJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiChatToken>() {

    /**
     * Index 0 is token and index 1 is expirationDate.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "expirationDate")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "token")

    private val nullableInstantAdapter: JsonAdapter<Instant?> =
        moshi.adapter(Instant::class.java, emptySet(), "expirationDate")

    @Volatile
    private var constructorRef: Constructor<ApiChatToken>? = null

    override fun fromJson(reader: JsonReader): ApiChatToken {

        var token: String? = null
        var expirationDate: Instant? = null

        reader.beginObject()
        // Bit 1 belongs to expirationDate; bit 0, for token, is never cleared because token has no
        // default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    token = stringAdapter.fromJson(reader)
                    // An explicit null token fails immediately.
                    if (token == null) {
                        throw Util.unexpectedNull("token", "token", reader)
                    }
                }
                1 -> {
                    expirationDate = nullableInstantAdapter.fromJson(reader)
                    // -1 and 0xfffffffd gives -3, which marks expirationDate as supplied even when
                    // its value is JSON null.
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

        @Suppress("RedundantNullableReturnType")
        val localConstructor: Constructor<ApiChatToken>? = this.constructorRef
        // The signature is the String and Instant parameters, then the int mask, then the
        // default-constructor marker, matching the Kotlin defaults constructor.
        val constructorAccessor = localConstructor ?: ApiChatToken::class.java.getDeclaredConstructor(
            String::class.java, Instant::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it}

        // Four slots, one each for token, expirationDate, the mask and the marker.
        val args = arrayOfNulls<Any?>(4)
        // Reached only when the token key never appeared, because a present null already threw
        // inside the loop.
        if (token == null) {
            throw Util.missingProperty(
                "token", "token", reader)
        }
        args[0] = token
        args[1] = expirationDate
        args[2] = mask0
        // The marker argument is passed as null.
        args[3] = null
        return constructorAccessor.newInstance(*args)
    }

    /**
     * Both keys are always written, and expirationDate is written even when it is null.
     */
    override fun toJson(writer: JsonWriter, value: ApiChatToken?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("expirationDate")
        nullableInstantAdapter.toJson(writer, value.expirationDate)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "ApiChatToken" + ")"
}
