/*
 * Converts ApiDocumentFile to and from a JSON object with fourteen keys, using the Moshi adapters
 * it is given for nullable strings and nullable ints. fromJson reads keys in any order, skips
 * unknown ones and builds a bitmask of which fields arrived. It then calls ApiDocumentFile's
 * defaults-aware constructor through reflection, which it looks up once and caches. toJson writes
 * every key in a fixed order and passes null fields to the nullable adapters rather than leaving
 * them out.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiDocumentFileJsonAdapter(moshi: Moshi) : JsonAdapter<ApiDocumentFile>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches, the
     * mask bits, the constructor argument order and toJson all depend on this order; a new key has
     * to be added in each of those places.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uid", "uuid", "fileId", "height", "lang", "mimeType", "name", "servingUrl", "type", "url", "value", "blobKey", "width")
    /**
     * One String? adapter serves all twelve string fields; the last argument is the field name
     * Moshi reports if the adapter lookup fails.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "_id")
    /**
     * The boxed Integer class is used so that a JSON null can be read as a null Int; height and
     * width share this adapter.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "height")

    @Volatile
    private var constructorRef: Constructor<ApiDocumentFile>? = null

    override fun fromJson(reader: JsonReader): ApiDocumentFile {
        // Bits left set tell the constructor to use the default value of that parameter
        var mask0 = -1
        var id: String? = null
        var uid: String? = null
        var uuid: String? = null
        var fileId: String? = null
        var height: Int? = null
        var lang: String? = null
        var mimeType: String? = null
        var name: String? = null
        var servingUrl: String? = null
        var type: String? = null
        var url: String? = null
        var value: String? = null
        var blobKey: String? = null
        var width: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    id = this.nullableStringAdapter.fromJson(reader)
                    // Clearing a bit marks that field as supplied. For {"id":"a","width":3}, bit 0
                    // (0xfffffffe) and bit 13 (0xffffdfff) end up cleared, so the constructor uses
                    // "a" and 3 and falls back to defaults for every bit still set. A JSON null
                    // also clears the bit, so null replaces the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    uid = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    uuid = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    fileId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    height = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> lang = this.nullableStringAdapter.fromJson(reader)
                6 -> {
                    mimeType = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    name = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    servingUrl = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    type = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    url = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    value = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    blobKey = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    width = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                -1 -> {
                    // Unknown keys are dropped together with their whole value, nested objects
                    // included, so new server fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter list must match the constructor exactly: the fourteen field types in
        // options order, then a primitive int for the mask, then the marker type.
        val localConstructor: Constructor<ApiDocumentFile> = this.constructorRef
            ?: ApiDocumentFile::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask fills the int slot and the final null fills the marker slot. Fields whose bits
        // are still set are passed as null here, but the constructor ignores them in favour of
        // their defaults.
        return localConstructor.newInstance(
            id,
            uid,
            uuid,
            fileId,
            height,
            lang,
            mimeType,
            name,
            servingUrl,
            type,
            url,
            value,
            blobKey,
            width,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiDocumentFile?) {
        // A null root value is refused here; callers that need to write nulls wrap this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // The keys are written from the backing properties such as _id, _uid and _value, so
        // reading a value and writing it back produces the same key names.
        this.nullableStringAdapter.toJson(writer, value._id)
        writer.name("uid")
        this.nullableStringAdapter.toJson(writer, value._uid)
        writer.name("uuid")
        this.nullableStringAdapter.toJson(writer, value._uuid)
        writer.name("fileId")
        this.nullableStringAdapter.toJson(writer, value.fileId)
        writer.name("height")
        this.nullableIntAdapter.toJson(writer, value.height)
        writer.name("lang")
        this.nullableStringAdapter.toJson(writer, value.lang)
        writer.name("mimeType")
        this.nullableStringAdapter.toJson(writer, value.mimeType)
        writer.name("name")
        this.nullableStringAdapter.toJson(writer, value.name)
        writer.name("servingUrl")
        this.nullableStringAdapter.toJson(writer, value.servingUrl)
        writer.name("type")
        this.nullableStringAdapter.toJson(writer, value.type)
        writer.name("url")
        this.nullableStringAdapter.toJson(writer, value.url)
        writer.name("value")
        this.nullableStringAdapter.toJson(writer, value._value)
        writer.name("blobKey")
        this.nullableStringAdapter.toJson(writer, value._blobKey)
        writer.name("width")
        this.nullableIntAdapter.toJson(writer, value.width)
        writer.endObject()
    }

    /**
     * This label identifies the adapter when Moshi prints it, for example in error messages.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiDocumentFile)"
    }
}
