/*
 * Converts a DbLink to and from a JSON object keyed by its six property names. fromJson reads each
 * known key with the adapter for its type and records in a bit mask which defaulted properties
 * were present. It then calls DbLink's default-arguments constructor through reflection, so absent
 * properties get their declared defaults. The constructor is looked up once and cached for later
 * calls. toJson writes all six keys in declaration order.
 */
package com.calvinor.android.features.community.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DbLinkJsonAdapter(moshi: Moshi) : JsonAdapter<DbLink>() {
    private val options: JsonReader.Options = JsonReader.Options
            .of("description", "imageUrls", "lang", "thumbnailIndex", "title", "url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "description")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "imageUrls")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "thumbnailIndex")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    @Volatile
    private var constructorRef: Constructor<DbLink>? = null

    override fun fromJson(reader: JsonReader): DbLink {
        reader.beginObject()
        var description: String? = null
        var imageUrls: List<String>? = null
        var lang: String? = null
        var thumbnailIndex: Int? = null
        var title: String? = null
        var url: String? = null
        // Each bit stands for one optional parameter in declaration order, from bit 0 for
        // description to bit 4 for title. A set bit tells the constructor to use the default, so
        // all bits start set and reading a key clears its bit, even when the value is null.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    imageUrls = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    lang = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    thumbnailIndex = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                // url has no default: a JSON null fails here, and an absent key fails below with
                // missingProperty.
                5 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types list the six properties, then the Int mask and the marker type,
        // matching Kotlin's constructor for default arguments.
        val localConstructor: Constructor<DbLink> = this.constructorRef ?:
                DbLink::class.java.getDeclaredConstructor(String::class.java, List::class.java,
                        String::class.java, Int::class.javaObjectType, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Example: if only url and title are present, mask0 is -1 and 0xffffffef, which leaves
        // bits 0 to 3 set, so description, imageUrls, lang and thumbnailIndex take their null
        // defaults; the final null fills the marker parameter.
        return localConstructor.newInstance(description, imageUrls, lang, thumbnailIndex, title, url ?: throw Util.missingProperty("url",
                "url", reader), mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: DbLink?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("imageUrls")
        nullableListOfStringAdapter.toJson(writer, value.imageUrls)
        writer.name("lang")
        nullableStringAdapter.toJson(writer, value.lang)
        writer.name("thumbnailIndex")
        nullableIntAdapter.toJson(writer, value.thumbnailIndex)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    override fun toString(): String {
        // 28 is the exact length of the result: 21 + 6 + 1 characters.
        return StringBuilder(28).append("GeneratedJsonAdapter(").append("DbLink").append(')').toString()
    }
}
