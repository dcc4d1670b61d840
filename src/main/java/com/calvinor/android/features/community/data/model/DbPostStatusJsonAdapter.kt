/*
 * Converts DbPostStatus to and from a JSON object with "name" and "id" keys. Reading matches each
 * key against the options table, hands its value to the matching Moshi sub-adapter, and builds the
 * object only after the closing brace. Writing emits both keys in a fixed order.
 */
package com.calvinor.android.features.community.data.model

import com.calvinor.android.database.model.DbLocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("SpreadOperator", "DefaultLocale")
class DbPostStatusJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DbPostStatus>() {

    /**
     * The index of each key here must match the when branches in fromJson: 0 is name and 1 is id.
     */
    private val options = JsonReader.Options.of("name", "id")

    private val dbLocalizedStringAdapter = moshi.adapter<DbLocalizedString>(DbLocalizedString::class.java, kotlin.collections.emptySet(), "name")

    private val stringAdapter = moshi.adapter<String>(String::class.java, kotlin.collections.emptySet(), "id")

    override fun fromJson(reader: JsonReader): DbPostStatus {
        var name: DbLocalizedString? = null
        var id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a JSON null value fails at once, before construction.
                0 -> name = dbLocalizedStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                -1 -> {
                    // An unknown key, such as "extra", is skipped together with its value so that
                    // parsing can continue.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object throws missingProperty here. If a key appears twice, the
        // last value wins.
        return DbPostStatus(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                id = id ?: throw Util.missingProperty("id", "id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DbPostStatus?) {
        // A null value is rejected here. Callers must wrap the adapter in nullSafe() to write
        // nulls.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        dbLocalizedStringAdapter.toJson(writer, value.name)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("DbPostStatus").append(')')
    }
}
