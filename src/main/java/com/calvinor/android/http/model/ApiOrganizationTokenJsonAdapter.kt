/*
 * Converts ApiOrganizationToken to and from a JSON object using Moshi's streaming reader and
 * writer. fromJson matches each key by index against a fixed option list. It sends the four
 * required fields through a non-null string adapter and the name and slug through a nullable one.
 * It builds the object only after the whole JSON object has been read. toJson writes all six keys
 * in one fixed order with the same two adapters.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ApiOrganizationTokenJsonAdapter(moshi: Moshi) : JsonAdapter<ApiOrganizationToken>() {
    /**
     * The position of each name in this list is what selectName returns, so the order must match
     * the when branches in fromJson: 0 is cellUrl and 5 is token.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cellUrl", "organizationId",
            "organizationName", "organizationSlug", "refreshToken", "token")
    /**
     * Shared by the four required fields: cellUrl, organizationId, refreshToken and token.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "cellUrl")
    /**
     * Used for organizationName and organizationSlug, where a JSON null is kept rather than
     * rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "organizationName")
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(")
        append("ApiOrganizationToken")
        append(')')
    }
    /**
     * Each local stays null until its key is seen, and a repeated key overwrites the earlier
     * value. A JSON null for a required key throws at once through unexpectedNull.
     */
    override fun fromJson(reader: JsonReader): ApiOrganizationToken {
        reader.beginObject()
        var cellUrl: String? = null
        var organizationId: String? = null
        var organizationName: String? = null
        var organizationSlug: String? = null
        var refreshToken: String? = null
        var token: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> cellUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cellUrl", "cellUrl",
                        reader)
                1 -> organizationId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("organizationId", "organizationId", reader)
                2 -> organizationName = nullableStringAdapter.fromJson(reader)
                3 -> organizationSlug = nullableStringAdapter.fromJson(reader)
                4 -> refreshToken = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("refreshToken", "refreshToken", reader)
                5 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping only the name would leave its value as the next token, so the value
                    // must be skipped too before the next key can be selected.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required keys absent from the object throw missingProperty here, while a missing name or
        // slug simply stays null. For example,
        // {"cellUrl":"c","organizationId":"o","refreshToken":"r"} fails on token.
        return ApiOrganizationToken(
                cellUrl = cellUrl ?: throw Util.missingProperty("cellUrl", "cellUrl", reader),
                organizationId = organizationId ?: throw Util.missingProperty("organizationId", "organizationId",
                reader),
                organizationName = organizationName,
                organizationSlug = organizationSlug,
                refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken", reader),
                token = token ?: throw Util.missingProperty("token", "token", reader)
        )
    }
    override fun toJson(writer: JsonWriter, value: ApiOrganizationToken?) {
        // A null value is refused rather than written as JSON null; a nullSafe wrapper deals with
        // null before this adapter is called.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cellUrl")
        stringAdapter.toJson(writer, value.cellUrl)
        writer.name("organizationId")
        stringAdapter.toJson(writer, value.organizationId)
        writer.name("organizationName")
        nullableStringAdapter.toJson(writer, value.organizationName)
        writer.name("organizationSlug")
        nullableStringAdapter.toJson(writer, value.organizationSlug)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value.refreshToken)
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.endObject()
    }
}
