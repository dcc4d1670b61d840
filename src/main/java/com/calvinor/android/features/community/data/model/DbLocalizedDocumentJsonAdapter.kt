/*
 * Converts DbLocalizedDocument to and from a JSON object with twelve keys. Its fields hold one
 * delegate adapter per property type, fetched from the Moshi instance when this adapter is built,
 * and both fromJson and toJson send every property through them. Reading collects values into
 * locals as keys arrive in any order, then builds the document once the object closes, so id and
 * isFolder must have appeared by then. Writing emits the keys in a fixed order that matches the
 * options list.
 */
package com.calvinor.android.features.community.data.model

import com.calvinor.android.database.model.DbInstant
import com.calvinor.android.database.model.DbLocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DbLocalizedDocumentJsonAdapter(moshi: Moshi) : JsonAdapter<DbLocalizedDocument>() {
    /**
     * A name's position in this list is the number selectName returns, so the when branches in
     * fromJson depend on this order; inserting a key here shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "creationDate",
        "description",
        "docPath",
        "documentFiles",
        "instanceId",
        "name",
        "provider",
        "thumbnail",
        "type",
        "updateDate",
        "isFolder"
    )
    /**
     * Used only for id; the trailing name argument only labels errors raised if the lookup fails.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )
    private val nullableDbInstantAdapter: JsonAdapter<DbInstant?> =
        moshi.adapter(DbInstant::class.java, emptySet(), "creationDate")
    private val nullableDbLocalizedStringAdapter: JsonAdapter<DbLocalizedString?> =
        moshi.adapter(DbLocalizedString::class.java, emptySet(), "description")
    /**
     * Serves both docPath and instanceId; a JSON null reads as Kotlin null instead of failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "docPath"
    )
    /**
     * Reads a JSON object keyed by strings whose values each decode as DbDocumentFile.
     */
    private val nullableMapOfStringDbDocumentFileAdapter: JsonAdapter<Map<String, DbDocumentFile>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java,
                DbDocumentFile::class.java
            ),
            emptySet(),
            "documentFiles"
        )
    private val nullableDbDocumentProviderTypeAdapter: JsonAdapter<DriveProvider?> =
        moshi.adapter(DriveProvider::class.java, emptySet(), "provider")
    private val nullableDbLocalizedDocumentTypeAdapter: JsonAdapter<DriveItemType?> =
        moshi.adapter(DriveItemType::class.java, emptySet(), "type")
    /**
     * Primitive boolean adapter for isFolder, the only required property besides id.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(),
        "isFolder"
    )

    /**
     * A repeated key keeps its last value, because each branch overwrites its local.
     */
    override fun fromJson(reader: JsonReader): DbLocalizedDocument {
        var id: String? = null
        var creationDate: DbInstant? = null
        var description: DbLocalizedString? = null
        var docPath: String? = null
        var documentFiles: Map<String, DbDocumentFile>? = null
        var instanceId: String? = null
        var name: DbLocalizedString? = null
        var provider: DriveProvider? = null
        var thumbnail: DbLocalizedString? = null
        var type: DriveItemType? = null
        var updateDate: DbInstant? = null
        var isFolder: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for id fails here; an absent id is caught later as a
                    // missing property.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                }
                1 -> {
                    // Optional fields end up null both when the key holds null and when it is
                    // missing.
                    creationDate = nullableDbInstantAdapter.fromJson(reader)
                }
                2 -> {
                    description = nullableDbLocalizedStringAdapter.fromJson(reader)
                }
                3 -> {
                    docPath = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    documentFiles = nullableMapOfStringDbDocumentFileAdapter.fromJson(reader)
                }
                5 -> {
                    instanceId = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    name = nullableDbLocalizedStringAdapter.fromJson(reader)
                }
                7 -> {
                    provider = nullableDbDocumentProviderTypeAdapter.fromJson(reader)
                }
                8 -> {
                    thumbnail = nullableDbLocalizedStringAdapter.fromJson(reader)
                }
                9 -> {
                    type = nullableDbLocalizedDocumentTypeAdapter.fromJson(reader)
                }
                10 -> {
                    updateDate = nullableDbInstantAdapter.fromJson(reader)
                }
                11 -> {
                    // Same split as id: a null value fails now, while absence fails when the
                    // document is built.
                    isFolder = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isFolder",
                        "isFolder",
                        reader
                    )
                }
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so the name must be
                    // skipped before its value; an extra "ownerId" key, for example, is dropped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Built only after endObject, so a missing id or isFolder throws missingProperty with the
        // reader's path.
        return DbLocalizedDocument(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            creationDate = creationDate,
            description = description,
            docPath = docPath,
            documentFiles = documentFiles,
            instanceId = instanceId,
            name = name,
            provider = provider,
            thumbnail = thumbnail,
            type = type,
            updateDate = updateDate,
            isFolder = isFolder ?: throw Util.missingProperty("isFolder", "isFolder", reader)
        )
    }

    /**
     * Rejects a null document outright; callers that need null output wrap this adapter with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: DbLocalizedDocument?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All twelve names are written even for null values; whether a null pair appears in the
        // output depends on the writer's serializeNulls setting.
        writer.name("id")
        this.stringAdapter.toJson(writer, value.id)
        writer.name("creationDate")
        this.nullableDbInstantAdapter.toJson(writer, value.creationDate)
        writer.name("description")
        this.nullableDbLocalizedStringAdapter.toJson(writer, value.description)
        writer.name("docPath")
        this.nullableStringAdapter.toJson(writer, value.docPath)
        writer.name("documentFiles")
        this.nullableMapOfStringDbDocumentFileAdapter.toJson(writer, value.documentFiles)
        writer.name("instanceId")
        this.nullableStringAdapter.toJson(writer, value.instanceId)
        writer.name("name")
        this.nullableDbLocalizedStringAdapter.toJson(writer, value.name)
        writer.name("provider")
        this.nullableDbDocumentProviderTypeAdapter.toJson(writer, value.provider)
        writer.name("thumbnail")
        this.nullableDbLocalizedStringAdapter.toJson(writer, value.thumbnail)
        writer.name("type")
        this.nullableDbLocalizedDocumentTypeAdapter.toJson(writer, value.type)
        writer.name("updateDate")
        this.nullableDbInstantAdapter.toJson(writer, value.updateDate)
        writer.name("isFolder")
        this.booleanAdapter.toJson(writer, value.isFolder)
        writer.endObject()
    }

    /**
     * Label shown in debug output, naming the target type.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "DbLocalizedDocument" + ')'
    }
}
