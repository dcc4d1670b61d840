/*
 * Reads and writes DbSocialNetworkStats as a JSON object with two optional boolean fields.
 * fromJson records in a bit mask which fields appeared. It then builds the object through the
 * class's default-argument constructor, which is cached after the first reflective lookup. Fields
 * that are absent take their Kotlin defaults, while fields present as JSON null stay null.
 */
package com.calvinor.android.features.authentication.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A Moshi adapter for [DbSocialNetworkStats]
 */
internal class DbSocialNetworkStatsJsonAdapter(
        moshi: Moshi
) : JsonAdapter<DbSocialNetworkStats>() {

    /**
     * Index 0 is hasReaction and index 1 is hasComment. The when branches in fromJson depend on
     * this order.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("hasReaction", "hasComment")
    /**
     * One adapter serves both properties.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasReaction")

    override fun toString(): String = "GeneratedJsonAdapter(DbSocialNetworkStats)"

    override fun fromJson(reader: JsonReader): DbSocialNetworkStats {
        reader.beginObject()
        var hasReaction: Boolean? = null
        var hasComment: Boolean? = null
        // Bits still set mark properties that fall back to their default value
        var mask0 = -1
        while (reader.hasNext()) {
            // -1 means a name that is not in options. Skipping both the name and its value makes
            // unknown fields harmless.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    hasReaction = nullableBooleanAdapter.fromJson(reader)
                    // Clears bit 0. For JSON containing only "hasComment", the mask goes from -1
                    // to 0xfffffffd, so bit 0 stays set and hasReaction gets its default.
                    mask0 = mask0 and 0xfffffffe.toInt()

                }
                1 -> {
                    hasComment = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()

                }
            }
        }
        reader.endObject()
        // @Volatile makes the cached constructor visible to other threads, though two threads may
        // still each perform the lookup once.
        @Suppress("UNCHECKED_CAST") val constructor =
                this.constructorRef ?: DbSocialNetworkStats::class.java.getDeclaredConstructor(
                        Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        // Arguments follow the synthetic constructor's order: the two values, the mask, then null
        // for the marker parameter.
        return constructor.newInstance(
                hasReaction,
                hasComment,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: DbSocialNetworkStats?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("hasReaction")
        // Both fields are always written, and a null property is handed to the adapter as null.
        nullableBooleanAdapter.toJson(writer, value.hasReaction)
        writer.name("hasComment")
        nullableBooleanAdapter.toJson(writer, value.hasComment)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<DbSocialNetworkStats>? = null
}
