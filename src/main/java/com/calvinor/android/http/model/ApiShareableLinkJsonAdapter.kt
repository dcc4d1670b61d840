/*
 * Converts ApiShareableLink to and from a JSON object with six optional keys. fromJson reads each
 * known key into a local, skips unknown keys and calls the constructor directly. As a result, an
 * absent key or a JSON null simply yields a null property, and no input is rejected for missing
 * data. Five fields share one ApiLocalizedValue adapter, and contentInternalId uses a string
 * adapter; both are fetched from Moshi once, when this adapter is built.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiShareableLinkJsonAdapter(moshi: Moshi) : JsonAdapter<ApiShareableLink>() {
    /**
     * The indices 0 to 5 that selectName returns follow this order and must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "url", "shareableUrl", "contentInternalId", "title",
        "description", "imageUrl"
    )

    /**
     * Shared by url, shareableUrl, title, description and imageUrl.
     */
    private val nullableApiLocalizedValueAdapter: JsonAdapter<ApiLocalizedValue?> =
        moshi.adapter<ApiLocalizedValue?>(
            ApiLocalizedValue::class.java, emptySet(),
            "url"
        )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java, emptySet(), "contentInternalId"
    )

    override fun fromJson(reader: JsonReader): ApiShareableLink {
        reader.beginObject()
        var url: ApiLocalizedValue? = null
        var shareableUrl: ApiLocalizedValue? = null
        var contentInternalId: String? = null
        var title: ApiLocalizedValue? = null
        var description: ApiLocalizedValue? = null
        var imageUrl: ApiLocalizedValue? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                0 -> url = this.nullableApiLocalizedValueAdapter.fromJson(reader)
                1 -> shareableUrl = this.nullableApiLocalizedValueAdapter.fromJson(reader)
                2 -> contentInternalId = this.nullableStringAdapter.fromJson(reader)
                3 -> title = this.nullableApiLocalizedValueAdapter.fromJson(reader)
                4 -> description = this.nullableApiLocalizedValueAdapter.fromJson(reader)
                5 -> imageUrl = this.nullableApiLocalizedValueAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiShareableLink(
            url,
            shareableUrl,
            contentInternalId,
            title,
            description,
            imageUrl
        )
    }

    /**
     * Writes all six names in constructor order. Null properties are kept or dropped according to
     * the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ApiShareableLink?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in " + ".nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("url")
        this.nullableApiLocalizedValueAdapter.toJson(writer, value.url)
        writer.name("shareableUrl")
        this.nullableApiLocalizedValueAdapter.toJson(writer, value.shareableUrl)
        writer.name("contentInternalId")
        this.nullableStringAdapter.toJson(writer, value.contentInternalId)
        writer.name("title")
        this.nullableApiLocalizedValueAdapter.toJson(writer, value.title)
        writer.name("description")
        this.nullableApiLocalizedValueAdapter.toJson(writer, value.description)
        writer.name("imageUrl")
        this.nullableApiLocalizedValueAdapter.toJson(writer, value.imageUrl)
        writer.endObject()
    }

    override fun toString(): String {
        // 38 is the length of "GeneratedJsonAdapter(ApiShareableLink)": 21 + 16 + 1.
        return buildString (38) {
            append("GeneratedJsonAdapter(").append("ApiShareableLink")
            append(')')
        }
    }
}
