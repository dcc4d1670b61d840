/*
 * Converts ApiLink objects to and from JSON with Moshi, using per-type adapters obtained once in
 * the constructor. Decoding reads each known key into a local, records which optional keys were
 * seen in a bit mask, and passes the values plus the mask to a defaults-aware ApiLink constructor
 * that is looked up by reflection on first use and cached. Encoding writes all six keys in a fixed
 * order. The url key is required on input, while every other key may be absent or null.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class ApiLinkJsonAdapter(moshi: Moshi) : JsonAdapter<ApiLink>() {
    /**
     * Names are matched by position: selectName returns 0 for description through 5 for url, and
     * the when branches in fromJson rely on this order.
     */
    private val options: JsonReader.Options
    private val nullableStringAdapter: JsonAdapter<String?>
    private val nullableListOfStringAdapter: JsonAdapter<List<String?>?>
    private val nullableIntAdapter: JsonAdapter<Int?>
    private val stringAdapter: JsonAdapter<String>

    /**
     * Looked up on the first decode and reused afterwards; it is volatile so that a reference
     * stored by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<ApiLink>? = null

    init {
        this.options = JsonReader.Options.of("description", "images", "lang", "thumbnailIndex", "title", "url")
        this.nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "description")
        // The JSON key is images, while the ApiLink property it fills is imageUrls.
        this.nullableListOfStringAdapter = moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                String::class.java
            ), emptySet(), "imageUrls"
        )
        this.nullableIntAdapter = moshi.adapter(Int::class.javaObjectType, emptySet(), "thumbnailIndex")
        this.stringAdapter = moshi.adapter(String::class.java, emptySet(), "url")
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ApiLink {
        var result: ApiLink
        var description: String? = null
        var imageUrls: List<String?>? = null
        var lang: String? = null
        var thumbnailIndex: Int? = null
        var title: String? = null
        var url: String? = null
        // Every bit starts set, meaning use the default, and each optional key that is read clears
        // its own bit. For input with only description and url, i becomes -1 and -2 = -2, so the
        // other four optional values take their defaults.
        var i = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are dropped along with their whole value, whether nested or
                    // not.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    description = this.nullableStringAdapter.fromJson(reader)
                    i = i and -2
                }
                1 -> {
                    imageUrls = this.nullableListOfStringAdapter.fromJson(reader)
                    i = i and -3
                }
                2 -> {
                    lang = this.nullableStringAdapter.fromJson(reader)
                    i = i and -5
                }
                3 -> {
                    thumbnailIndex = this.nullableIntAdapter.fromJson(reader)
                    i = i and -9
                }
                4 -> {
                    title = this.nullableStringAdapter.fromJson(reader)
                    i = i and -17
                }
                5 -> {
                    url = this.stringAdapter.fromJson(reader)
                    // An explicit null for url fails here with a message naming the property; an
                    // absent url fails later, when the constructor is called.
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader)
                    }
                }
            }
        }
        reader.endObject()
        var constructor = this.constructorRef
        if (constructor == null) {
            // The parameter list is the six properties, then the int mask and the marker type,
            // which together identify the constructor that takes default flags.
            constructor = ApiLink::class.java.getDeclaredConstructor(
                String::class.java,
                List::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = constructor
        }
        // The null after the mask fills the marker parameter.
        result = constructor!!.newInstance(
            description,
            imageUrls,
            lang,
            thumbnailIndex,
            title,
            url ?: throw Util.missingProperty("url", "url", reader),
            i,
            null
        )
        return result
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ApiLink?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        this.nullableStringAdapter.toJson(writer, value.description)
        writer.name("images")
        this.nullableListOfStringAdapter.toJson(writer, value.imageUrls)
        writer.name("lang")
        this.nullableStringAdapter.toJson(writer, value.lang)
        writer.name("thumbnailIndex")
        this.nullableIntAdapter.toJson(writer, value.thumbnailIndex)
        writer.name("title")
        this.nullableStringAdapter.toJson(writer, value.title)
        writer.name("url")
        this.stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    override fun toString(): String {
        // 29 is the exact length of GeneratedJsonAdapter(ApiLink).
        val sb: StringBuilder = StringBuilder(29)
        sb.append("GeneratedJsonAdapter(")
        sb.append("ApiLink")
        sb.append(')')
        return sb.toString()
    }
}
