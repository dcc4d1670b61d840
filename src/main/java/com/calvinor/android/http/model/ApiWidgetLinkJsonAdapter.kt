/*
 * Converts ApiWidgetLink to and from JSON. fromJson reads keys in any order into locals and
 * records in a bit mask which optional keys appeared. It then builds the object through a
 * reflected constructor that fills the absent keys with their declared defaults. toJson writes all
 * four keys in a fixed order.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiWidgetLinkJsonAdapter(moshi: Moshi) : JsonAdapter<ApiWidgetLink>() {

    /**
     * The key order fixes the indices that selectName returns: 0 description, 1 thumbnail, 2
     * title, 3 link.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("description", "thumbnail", "title", "link")

    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
            moshi.adapter(LocalizedString::class.java, emptySet(), "description")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "thumbnail")

    private val localizedStringAdapter: JsonAdapter<LocalizedString> =
            moshi.adapter(LocalizedString::class.java, emptySet(), "link")

    @Volatile
    private var constructorRef: Constructor<ApiWidgetLink>? = null

    override fun fromJson(reader: JsonReader): ApiWidgetLink {
        var description: LocalizedString? = null
        var thumbnail: String? = null
        var title: LocalizedString? = null
        var link: LocalizedString? = null
        // All bits start set, so every optional parameter is marked as not supplied, and each
        // optional key that is found clears its bit. For example, JSON with only title and link
        // gives -1 and 0xfffffffb, which clears bit 2, so description and thumbnail keep their
        // defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    description = this.nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    thumbnail = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    title = this.nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    link = this.localizedStringAdapter.fromJson(reader)
                    // An explicit JSON null for link fails here. An absent link fails later, with
                    // a missing-property error.
                    if (link == null) {
                        throw Util.unexpectedNull("link", "link",
                                reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // This is Kotlin's default-arguments constructor. It takes the four properties, the int
        // mask and a marker, and each set bit makes it use that parameter's default.
        val localRef = this.constructorRef ?: ApiWidgetLink::class.java.getDeclaredConstructor(
                LocalizedString::class.java,
                String::class.java,
                LocalizedString::class.java,
                LocalizedString::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

        // link has no default, so it has no mask bit. The trailing null fills the marker slot.
        return localRef.newInstance(
                description,
                thumbnail,
                title,
                link ?: throw Util.missingProperty("link", "link", reader),
                mask0,
                null)
    }

    override fun toJson(writer: JsonWriter, value: ApiWidgetLink?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        this.nullableLocalizedStringAdapter.toJson(writer, value.description)
        writer.name("thumbnail")
        this.nullableStringAdapter.toJson(writer, value.thumbnail)
        writer.name("title")
        this.nullableLocalizedStringAdapter.toJson(writer, value.title)
        writer.name("link")
        this.localizedStringAdapter.toJson(writer, value.link)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 35 equals the 21 + 13 + 1 characters appended.
        return StringBuilder(35).append("GeneratedJsonAdapter(").append("ApiWidgetLink").append(')').toString()
    }
}
