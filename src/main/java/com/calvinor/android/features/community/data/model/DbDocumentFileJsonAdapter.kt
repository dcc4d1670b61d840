/*
 * Reads and writes DbDocumentFile as a JSON object by hand with Moshi's streaming API. fromJson
 * walks the object's keys, matches each against options by index and feeds its value to one of
 * four reusable type adapters, then builds the data class once the object ends. toJson emits all
 * eleven keys in a fixed order through the same adapters. The adapters are resolved from the Moshi
 * instance once at construction, so one instance serves many reads and writes.
 */
package com.calvinor.android.features.community.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class DbDocumentFileJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DbDocumentFile>() {

    /**
     * The key order here fixes the indices that selectName returns and that the when in fromJson
     * matches, so adding or reordering a key means updating both places.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "fileId",
        "height",
        "isUploaded",
        "lang",
        "mimeType",
        "name",
        "servingUrl",
        "type",
        "url",
        "value",
        "width")

    /**
     * Shared by all seven nullable string fields, not just fileId.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(
        String::class.java, emptySet(),
        "fileId")

    private val nullableIntAdapter = moshi.adapter<Int?>(
        Int::class.javaObjectType, emptySet(),
        "height")

    private val booleanAdapter = moshi.adapter<Boolean>(
        Boolean::class.javaPrimitiveType!!, emptySet(),
        "isUploaded")

    private val stringAdapter = moshi.adapter<String>(
        String::class.java, emptySet(),
        "lang")

    override fun fromJson(reader: JsonReader): DbDocumentFile {

        reader.beginObject()

        // Every field starts as null so a missing key can be detected afterwards; a key repeated
        // in the input is simply overwritten, so the last occurrence wins.
        var fileId: String? = null
        var height: Int? = null
        var isUploaded: Boolean? = null
        var lang: String? = null
        var mimeType: String? = null
        var name: String? = null
        var servingUrl: String? = null
        var type: String? = null
        var url: String? = null
        var value: String? = null
        var width: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> fileId = this.nullableStringAdapter.fromJson(reader)
                1 -> height = this.nullableIntAdapter.fromJson(reader)
                // An explicit JSON null for a required field fails here with unexpectedNull, while
                // an absent key fails later with missingProperty.
                2 -> isUploaded = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "isUploaded",
                    "isUploaded", reader)
                3 -> lang = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "lang",
                    "lang", reader)
                4 -> mimeType = this.nullableStringAdapter.fromJson(reader)
                5 -> name = this.nullableStringAdapter.fromJson(reader)
                6 -> servingUrl = this.nullableStringAdapter.fromJson(reader)
                7 -> type = this.nullableStringAdapter.fromJson(reader)
                8 -> url = this.nullableStringAdapter.fromJson(reader)
                9 -> value = this.nullableStringAdapter.fromJson(reader)
                10 -> width = this.nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // For example, {"isUploaded":true,"lang":"en","extra":1} yields a file with lang en and
        // isUploaded true, with every other field null and the extra key skipped.
        return DbDocumentFile(
            fileId = fileId,
            height = height,
            isUploaded = isUploaded ?: throw Util.missingProperty(
                "isUploaded",
                "isUploaded", reader),
            lang = lang ?: throw Util.missingProperty("lang", "lang",
                reader),
            mimeType = mimeType,
            name = name,
            servingUrl = servingUrl,
            type = type,
            url = url,
            value = value,
            width = width
        )
    }

    override fun toJson(writer: JsonWriter, value: DbDocumentFile?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fileId")
        // Null properties go through the nullable adapters as JSON null, so whether the key
        // appears in the output depends on the writer's serializeNulls setting.
        this.nullableStringAdapter.toJson(writer, value.fileId)
        writer.name("height")
        this.nullableIntAdapter.toJson(writer, value.height)
        writer.name("isUploaded")
        this.booleanAdapter.toJson(writer, value.isUploaded)
        writer.name("lang")
        this.stringAdapter.toJson(writer, value.lang)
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
        this.nullableStringAdapter.toJson(writer, value.value)
        writer.name("width")
        this.nullableIntAdapter.toJson(writer, value.width)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("DbDocumentFile").append(')')
        }
    }
}
