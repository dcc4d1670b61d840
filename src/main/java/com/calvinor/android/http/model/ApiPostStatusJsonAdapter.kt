/*
 * Parses and writes ApiPostStatus objects for Moshi by walking the JSON object key by key.
 * fromJson matches each key against a fixed options list and reads its value through a shared
 * delegate adapter. It records in a bit mask which optional keys appeared, then builds the result
 * through the Kotlin default-arguments constructor, which it looks up once and caches. toJson
 * writes the same four keys back in a fixed order.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiPostStatusJsonAdapter(moshi: Moshi) : JsonAdapter<ApiPostStatus>() {
    /**
     * selectName returns the position of a key in this list, and the when branches in fromJson
     * depend on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "uid",
        "uuid",
        "title"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "_id")

    private val localizedStringAdapter: JsonAdapter<LocalizedString> = moshi.adapter(
        LocalizedString::class.java,
        emptySet(),
        "name")

    @Volatile
    private var constructorRef: Constructor<ApiPostStatus>? = null

    override fun fromJson(reader: JsonReader): ApiPostStatus {
        reader.beginObject()
        var id: String? = null
        var uid: String? = null
        var uuid: String? = null
        var name: LocalizedString? = null
        // All bits start set; reading id, uid or uuid clears bit 0, 1 or 2, and the constructor
        // uses the default for each parameter whose bit is still set. For {"uid":"u","title":...}
        // the mask ends as 0xfffffffd, so _id and _uuid fall back to null.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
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
                    // A JSON null title throws here, while a missing title throws missingProperty
                    // when the object is built.
                    name = localizedStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "title", reader)
                }
            }
        }
        reader.endObject()

        // The constructor is looked up on first use and then cached; the trailing int and marker
        // parameters select the synthetic defaults constructor.
        val localConstructor = this.constructorRef
            ?: ApiPostStatus::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                LocalizedString::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        return localConstructor.newInstance(
            id,
            uid,
            uuid,
            name ?: throw Util.missingProperty("name", "title", reader),
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiPostStatus?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value._id)

        writer.name("uid")
        nullableStringAdapter.toJson(writer, value._uid)

        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value._uuid)

        writer.name("title")
        localizedStringAdapter.toJson(writer, value.name)

        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(ApiPostStatus)"
}
