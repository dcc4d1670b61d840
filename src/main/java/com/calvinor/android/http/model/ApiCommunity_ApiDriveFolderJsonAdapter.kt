/*
 * Converts drive-folder JSON objects with up to three keys into ApiCommunity.ApiDriveFolder values
 * and writes them back. fromJson fills three nullable locals and calls the constructor directly,
 * with no presence mask. A key that is missing therefore becomes null, just as a key with a JSON
 * null value does. toJson writes all three keys in the same order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiCommunity_ApiDriveFolderJsonAdapter(moshi: Moshi) : JsonAdapter<ApiCommunity.ApiDriveFolder>() {
    /**
     * The indices 0 to 2 here must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("folderId", "source", "webUrl")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "folderId")

    private val nullableApiDocumentProviderTypeAdapter: JsonAdapter<DriveType?> = moshi.adapter(DriveType::class.java, emptySet(), "source")

    override fun fromJson(reader: JsonReader): ApiCommunity.ApiDriveFolder? {
        var folderId: String? = null
        var source: DriveType? = null
        var webUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys, shown by -1, are skipped with their values. A repeated key overwrites
            // the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> folderId = nullableStringAdapter.fromJson(reader)
                1 -> source = nullableApiDocumentProviderTypeAdapter.fromJson(reader)
                2 -> webUrl = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Every argument is passed explicitly, so no constructor default ever applies.
        return ApiCommunity.ApiDriveFolder(folderId, source, webUrl)
    }

    override fun toJson(writer: JsonWriter, value_: ApiCommunity.ApiDriveFolder?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("folderId")
        nullableStringAdapter.toJson(writer, value_.folderId)
        writer.name("source")
        nullableApiDocumentProviderTypeAdapter.toJson(writer, value_.source)
        writer.name("webUrl")
        nullableStringAdapter.toJson(writer, value_.webUrl)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity is 21 for "GeneratedJsonAdapter(", 27 for the type name and 1 for ")",
        // which gives 49.
        return buildString(49) {
            append("GeneratedJsonAdapter(")
            append("ApiCommunity.ApiDriveFolder")
            append(')')
        }
    }
}
