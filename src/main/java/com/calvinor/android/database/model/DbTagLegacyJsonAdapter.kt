/*
 * Reads and writes DbTagLegacy as a JSON object with an "id" string and a nested "name" object.
 * The nested object goes to the DbLocalizedString adapter that Moshi resolves, so a full record
 * looks like {"id":"t1","name":{"localizedString":{"en":"News"}}}. Both keys are required and must
 * not be null. Unknown keys are skipped.
 */
package com.calvinor.android.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class DbTagLegacyJsonAdapter(moshi: Moshi) : JsonAdapter<DbTagLegacy>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "name")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * The shape of the nested object comes from this delegate, not from this class.
     */
    private val dbLocalizedStringAdapter: JsonAdapter<DbLocalizedString> =
        moshi.adapter(DbLocalizedString::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): DbTagLegacy {
        var id: String? = null
        var name: DbLocalizedString? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                // A null here, such as "name":null, fails at once instead of leaving the tag
                // without a name.
                1 -> name = dbLocalizedStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)

                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Runs after the whole object has been read, so either key may come first.
        return DbTagLegacy(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DbTagLegacy?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        // The delegate writes the nested object in full, inside this object.
        dbLocalizedStringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    /**
     * 33 is the exact length: 21 for the prefix, 11 for DbTagLegacy and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("DbTagLegacy").append(')') }
}
