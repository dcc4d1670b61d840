/*
 * Converts ApiAppDirectory to and from a JSON object with the keys id, uid, uuid, name and
 * favorites, and each value goes through a nullable adapter taken from Moshi. Reading records
 * which keys appeared in a bit mask and passes it to the class's default-argument constructor,
 * which is found by reflection and cached, so absent keys take the class's defaults. Writing emits
 * all five keys in a fixed order.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [ApiAppDirectory].
 */
class ApiAppDirectoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiAppDirectory>() {

    /**
     * The key order fixes the indexes that selectName returns, so the when branches and the mask
     * bits in fromJson must follow the same order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "uid",
            "uuid",
            "name",
            "favorites")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "_id")

    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
        moshi.adapter(LocalizedString::class.java, emptySet(), "name")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "favorites")

    /**
     * Looked up on the first read and then reused; if two threads race, each looks it up and
     * either result is kept.
     */
    @Volatile
    private var constructorRef: Constructor<ApiAppDirectory>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ApiAppDirectory").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiAppDirectory {
        // All bits set means every parameter takes its default, and reading a key clears that
        // key's bit. For example, an object holding only name clears bit 3, leaving 0xfffffff7, so
        // the other four properties fall back to their defaults.
        var mask0 = -1
        reader.beginObject()
        var id: String? = null
        var uid: String? = null
        var uuid: String? = null
        var name: LocalizedString? = null
        var favorites: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values instead of failing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null still clears the bit, so null is passed instead of the
                    // default; if a key repeats, the last value wins.
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    name = nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    favorites = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // The parameter types must match the constructor that takes the five properties, then the
        // mask, then the marker, so changing ApiAppDirectory's properties needs matching edits
        // here and in fromJson.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<ApiAppDirectory> = this.constructorRef ?:
                ApiAppDirectory::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, String::class.java,
                        LocalizedString::class.java, Boolean::class.javaObjectType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
                id,
                uid,
                uuid,
                name,
                favorites,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiAppDirectory?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)

        writer.name("uid")
        nullableStringAdapter.toJson(writer, value.uid)

        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)

        writer.name("name")
        nullableLocalizedStringAdapter.toJson(writer, value.name)

        writer.name("favorites")
        nullableBooleanAdapter.toJson(writer, value.favorites)

        writer.endObject()
    }
}
