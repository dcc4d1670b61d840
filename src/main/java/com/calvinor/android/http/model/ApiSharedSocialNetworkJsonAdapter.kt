/*
 * Reads and writes ApiSharedSocialNetwork as a JSON object with the optional boolean keys
 * linkedin, twitter and facebook. fromJson records which keys appeared in a bit mask and passes it
 * to the Kotlin default-arguments constructor, which is found by reflection once and then cached.
 * Keys that are absent take the class defaults, while keys that are present override them, even
 * when their value is null. toJson always writes all three keys.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiSharedSocialNetworkJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiSharedSocialNetwork>() {

    /**
     * Indices 0, 1 and 2 here are the cases matched in fromJson, so this order must stay in step
     * with the when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("linkedin", "twitter", "facebook")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "linkedIn")

    @Volatile
    private var constructorRef: Constructor<ApiSharedSocialNetwork>? = null

    override fun fromJson(reader: JsonReader): ApiSharedSocialNetwork {
        reader.beginObject()
        var linkedIn: Boolean? = null
        var twitter: Boolean? = null
        var facebook: Boolean? = null
        // Starts with every bit set, meaning every parameter uses its default, and each matched
        // key clears its own bit. With only linkedin and facebook present, the mask ends as -1 and
        // ~1 and ~4, which is -6, so bit 1 stays set and twitter keeps its default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    linkedIn = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }
                1 -> {
                    twitter = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffdL.toInt()
                }
                2 -> {
                    facebook = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffbL.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The lookup result is kept in the volatile field. Two threads racing here may both look
        // it up, but each stores an equivalent constructor, so the cache stays consistent.
        val localConstructor: Constructor<ApiSharedSocialNetwork> = this.constructorRef ?: ApiSharedSocialNetwork::class.java.getDeclaredConstructor(Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(linkedIn, twitter, facebook, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ApiSharedSocialNetwork?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("linkedin")
        nullableBooleanAdapter.toJson(writer, value.linkedIn)
        writer.name("twitter")
        nullableBooleanAdapter.toJson(writer, value.twitter)
        writer.name("facebook")
        nullableBooleanAdapter.toJson(writer, value.facebook)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ApiSharedSocialNetwork").append(')')
    }
}
