/*
 * Reads and writes ApiDocumentProvider as a JSON object with "id" and "categories". It skips
 * unknown keys and requires categories to be present and non-null. A missing id is left null.
 * toJson always writes both keys.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ApiDocumentProviderJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ApiDocumentProvider>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "categories")
    private val nullableApiDocumentProviderTypeAdapter: JsonAdapter<DriveType?> = moshi.adapter(DriveType::class.java, emptySet(), "id")
    /**
     * Types.newParameterizedType asks Moshi for List<ApiDocumentCategory>, so each element goes
     * through the category adapter.
     */
    private val listOfApiDocumentCategoryAdapter: JsonAdapter<List<ApiDocumentCategory>> = moshi.adapter(Types.newParameterizedType(List::class.java, ApiDocumentCategory::class.java), emptySet(), "categories")

    override fun fromJson(reader: JsonReader): ApiDocumentProvider {
        var _id_ = null as DriveType?

        var _categories_ = null as List<ApiDocumentCategory>?

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName( options)) {
            0 -> {
                _id_ = nullableApiDocumentProviderTypeAdapter.fromJson(reader)
            }

            1 -> {
                // An explicit null for categories fails at once with unexpectedNull, naming both
                // the Kotlin property and the JSON key.
                _categories_ = listOfApiDocumentCategoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categories", "categories", reader)
            }

            -1 -> {
                reader.skipName()
                reader.skipValue()
            }
            }
        }

        reader.endObject()
        // If the categories key never appeared, the read fails only after the whole object has
        // been consumed, through missingProperty.
        return ApiDocumentProvider(id = _id_, categories = _categories_ ?: throw Util.missingProperty("categories", "categories", reader))
    }

    override fun toJson(writer: JsonWriter,
                        value: ApiDocumentProvider?) {
        // A null provider is refused; wrap the adapter with nullSafe() to allow one.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableApiDocumentProviderTypeAdapter.toJson(writer, value.id)
        writer.name("categories")
        // The list adapter writes each category in order, and an empty list is written as [].
        listOfApiDocumentCategoryAdapter.toJson(writer, value.categories)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiDocumentProvider)"
    }
}
