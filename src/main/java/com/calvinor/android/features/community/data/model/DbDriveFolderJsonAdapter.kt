/*
 * Reads and writes a DbDriveFolder as a JSON object with two keys, url and providerType. fromJson
 * matches each name against a prebuilt options table and passes the value to the adapter for its
 * type. It builds the folder only after the object closes, so both keys must have appeared by
 * then. toJson writes the same two keys in a fixed order.
 */
package com.calvinor.android.features.community.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DbDriveFolderJsonAdapter(moshi: Moshi) : JsonAdapter<DbDriveFolder>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url", "providerType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    private val dbDocumentProviderTypeAdapter: JsonAdapter<DriveProvider> = moshi.adapter(DriveProvider::class.java, emptySet(), "providerType")

    override fun fromJson(reader: JsonReader): DbDriveFolder {
        var url: String? = null
        var providerType: DriveProvider? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for url, 1 for providerType and -1 for any other key, whose name
            // and value are then skipped; a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                1 -> providerType = dbDocumentProviderTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("providerType", "providerType",
                        reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared fails here with missingProperty, while an explicit JSON null
        // has already failed with unexpectedNull.
        return DbDriveFolder(url = url ?: throw Util.missingProperty("url", "url", reader), providerType = providerType
                ?: throw Util.missingProperty("providerType", "providerType", reader))
    }

    override fun toJson(writer: JsonWriter, value: DbDriveFolder?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("providerType")
        dbDocumentProviderTypeAdapter.toJson(writer, value.providerType)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 35 is the exact length of the result: 21 + 13 + 1 characters.
        return StringBuilder(35).append("GeneratedJsonAdapter(").append("DbDriveFolder").append(')').toString()
    }
}
