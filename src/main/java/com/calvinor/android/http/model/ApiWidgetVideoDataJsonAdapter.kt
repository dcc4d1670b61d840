/*
 * Reads and writes ApiWidgetVideoData as a JSON object with url, title, description, thumbnail and
 * lang. fromJson collects fields in any order and skips unknown names, then builds the object
 * through a reflective constructor that also takes a bitmask of which optional parameters were
 * supplied, so absent title, description and thumbnail fall back to the class defaults. url and
 * lang are required: a JSON null throws at once, and absence throws once the object ends.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiWidgetVideoDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiWidgetVideoData>() {

    /**
     * selectName returns a name's index in this list, so the when branches below must follow this
     * order; unmatched names return -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "url", "title", "description", "thumbnail", "lang")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "title")

    @Volatile
    private var constructorRef: Constructor<ApiWidgetVideoData>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ApiWidgetVideoData").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiWidgetVideoData {
        var url: String? = null
        var title: String? = null
        var description: String? = null
        var thumbnail: String? = null
        var lang: String? = null
        // Every bit starts set, meaning every defaultable parameter takes its default; a field
        // read from JSON clears its bit. Bit n matches constructor parameter n, url being 0.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    url = stringAdapter.fromJson(reader)
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader)
                    }
                }
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 1 keeps the read title, even a JSON null, instead of the
                    // default; description and thumbnail do the same with bits 2 and 3.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    thumbnail = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    lang = stringAdapter.fromJson(reader)
                    if (lang == null) {
                        throw Util.unexpectedNull("lang", "lang", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The reflective lookup is cached; @Volatile lets other threads see the stored
        // constructor, and a race between threads only repeats the same lookup.
        val localConstructor: Constructor<ApiWidgetVideoData> = this.constructorRef ?:
                ApiWidgetVideoData::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }

        // The trailing null fills the marker parameter; if no optional field was read, mask0 stays
        // -1 and all three take their defaults.
        return localConstructor.newInstance(url ?: throw Util.missingProperty("url", "url", reader), title, description, thumbnail, lang ?: throw Util.missingProperty("lang", "lang", reader), mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ApiWidgetVideoData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("thumbnail")
        nullableStringAdapter.toJson(writer, value.thumbnail)
        writer.name("lang")
        stringAdapter.toJson(writer, value.lang)
        writer.endObject()
    }
}
