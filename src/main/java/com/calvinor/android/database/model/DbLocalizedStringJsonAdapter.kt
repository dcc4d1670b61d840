/*
 * Converts DbLocalizedString to and from a JSON object that has the single key "localizedString".
 * fromJson walks the names in the object and hands the matching value to a Moshi map adapter. It
 * skips every other name. toJson writes the same key through the same map adapter. Both adapters
 * are resolved once, from the Moshi instance passed to the constructor.
 */
package com.calvinor.android.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class DbLocalizedStringJsonAdapter(moshi: Moshi) : JsonAdapter<DbLocalizedString>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("localizedString")

    /**
     * Resolved once for LinkedHashMap<String, String>. The last argument is the property name that
     * Moshi uses when it reports errors.
     */
    private val linkedHashMapOfStringNullableStringAdapter:
            JsonAdapter<LinkedHashMap<String, String>> = moshi.adapter(
        Types.newParameterizedType(
            LinkedHashMap::class.java, String::class.java, String::class.java
        ),
        emptySet(), "localizedString"
    )

    override fun fromJson(reader: JsonReader): DbLocalizedString {
        var localizedString: LinkedHashMap<String, String>? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws at once, so once this key has been read the local is
                // never null. If the key appears twice, the later value wins.
                0 -> localizedString =
                    linkedHashMapOfStringNullableStringAdapter.fromJson(
                        reader
                    ) ?: throw Util.unexpectedNull(
                        "localizedString", "localizedString", reader
                    )

                else -> {
                    // Calling skipName before skipValue drops an unknown pair such as "extra":1
                    // and leaves the reader positioned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Input with no such key, for example {}, arrives here with null and fails with a
        // missing-property error.
        return DbLocalizedString(
            localizedString = localizedString ?: throw Util.missingProperty(
                "localizedString", "localizedString", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: DbLocalizedString?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("localizedString")
        linkedHashMapOfStringNullableStringAdapter.toJson(writer, value.localizedString)
        writer.endObject()
    }

    /**
     * 39 is the exact length of the text: 21 characters of prefix, 17 for the class name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("DbLocalizedString").append(')') }
}
