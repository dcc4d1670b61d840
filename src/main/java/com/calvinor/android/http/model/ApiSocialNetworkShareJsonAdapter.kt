/*
 * Maps a JSON object with "supported" and "maxCommentLength" keys to and from
 * ApiSocialNetworkShare. fromJson reads the keys in any order and records which ones were present
 * in a bitmask. It then builds the object through a reflective constructor that takes that mask,
 * so missing keys fall back to the class's declared defaults. toJson writes both keys on every
 * call.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiSocialNetworkShareJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSocialNetworkShare>() {

    /**
     * The order here sets what selectName returns: 0 is "supported" and 1 is "maxCommentLength".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("supported", "maxCommentLength")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isShareSupported")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "maxCommentLength")

    @Volatile
    private var constructorRef: Constructor<ApiSocialNetworkShare>? = null

    override fun fromJson(reader: JsonReader): ApiSocialNetworkShare {
        // Every bit starts set, and a bit still set at the end tells the constructor to use that
        // parameter's default.
        var mask1 = -1
        var isShareSupported: Boolean? = null
        var maxCommentLength: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    isShareSupported = nullableBooleanAdapter.fromJson(reader)
                    // Bit 0 is cleared even when the value is JSON null, so an explicit null
                    // replaces the default. Example: with only "supported" present, -1 and
                    // 0xfffffffe gives -2, so maxCommentLength keeps its default.
                    mask1 = mask1 and 0xfffffffeL.toInt()
                }
                1 -> {
                    maxCommentLength = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffdL.toInt()
                }
            }
        }
        reader.endObject()
        // The constructor is looked up once and cached; concurrent first calls only repeat the
        // lookup.
        var localConstructor = constructorRef
        if (localConstructor == null) {
            localConstructor = ApiSocialNetworkShare::class.java.getDeclaredConstructor(
                Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }
        // The trailing null fills the marker parameter.
        return localConstructor.newInstance(isShareSupported, maxCommentLength, mask1, null)
    }

    override fun toJson(writer: JsonWriter, value: ApiSocialNetworkShare?) {
        // Throws instead of writing a null value.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("supported")
        nullableBooleanAdapter.toJson(writer, value.isShareSupported)
        writer.name("maxCommentLength")
        nullableIntAdapter.toJson(writer, value.maxCommentLength)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiSocialNetworkShare)"
    }
}
