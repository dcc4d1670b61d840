/*
 * Reads and writes ApiSocialNetworkStats as a JSON object with "reaction" and "comment" keys,
 * using one nullable Boolean adapter for both fields. While parsing, it tracks which keys were
 * present in a bitmask. It passes that mask to a reflective constructor, so absent keys take the
 * class's defaults, which are null for both properties.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiSocialNetworkStatsJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSocialNetworkStats>() {

    private val options: JsonReader.Options = JsonReader.Options.of("reaction", "comment")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasReaction")

    @Volatile
    private var constructorRef: Constructor<ApiSocialNetworkStats>? = null

    override fun fromJson(reader: JsonReader): ApiSocialNetworkStats {
        // Bit 0 stands for "reaction" and bit 1 for "comment"; a bit still set after the loop
        // means that key was absent.
        var mask1 = -1
        var hasReaction: Boolean? = null
        var hasComment: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    hasReaction = nullableBooleanAdapter.fromJson(reader)
                    // If the JSON repeats a key, the last value wins and the bit stays cleared.
                    mask1 = mask1 and 0xfffffffeL.toInt()
                }
                1 -> {
                    hasComment = nullableBooleanAdapter.fromJson(reader)
                    // Example: with both keys present, -1 and -2 and -3 gives -4, which clears
                    // both low bits so neither default is used.
                    mask1 = mask1 and 0xfffffffdL.toInt()
                }
            }
        }
        reader.endObject()
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // These parameter types must match the constructor's JVM signature exactly: two boxed
            // Booleans, the int mask, then the marker type. Otherwise getDeclaredConstructor
            // throws NoSuchMethodException.
            localConstructor = ApiSocialNetworkStats::class.java.getDeclaredConstructor(
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }
        return localConstructor.newInstance(hasReaction, hasComment, mask1, null)
    }

    override fun toJson(writer: JsonWriter, value: ApiSocialNetworkStats?) {
        // Callers that need null output must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reaction")
        nullableBooleanAdapter.toJson(writer, value.hasReaction)
        writer.name("comment")
        nullableBooleanAdapter.toJson(writer, value.hasComment)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiSocialNetworkStats)"
    }
}
