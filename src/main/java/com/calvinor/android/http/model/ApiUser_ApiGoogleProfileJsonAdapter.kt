/*
 * Reads and writes an ApiUser.ApiGoogleProfile as a JSON object with a single optional
 * thumbnailPhotoUrl string, passing the string itself to an adapter obtained from the Moshi
 * instance.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiUser_ApiGoogleProfileJsonAdapter(moshi: Moshi) : JsonAdapter<ApiUser.ApiGoogleProfile>() {

    private val options: JsonReader.Options = JsonReader.Options.of("thumbnailPhotoUrl")

    /**
     * Fetched once at construction and reused for every read and write.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "thumbnailPhotoUrl")

    override fun fromJson(reader: JsonReader): ApiUser.ApiGoogleProfile {
        reader.beginObject()
        var thumbnailPhotoUrl: String? = null
        while (reader.hasNext()) {
            // selectName returns the key's index in options or -1. A repeated thumbnailPhotoUrl
            // key overwrites the earlier value, and an absent or null one leaves the property
            // null.
            when (reader.selectName(this.options)) {
                0 -> thumbnailPhotoUrl = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiUser.ApiGoogleProfile(
                thumbnailPhotoUrl = thumbnailPhotoUrl)
    }

    override fun toJson(writer: JsonWriter, value: ApiUser.ApiGoogleProfile?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("thumbnailPhotoUrl")
        this.nullableStringAdapter.toJson(writer, value.thumbnailPhotoUrl)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 46 equals the 21 + 24 + 1 characters appended.
        return StringBuilder(46).append("GeneratedJsonAdapter(").append("ApiUser.ApiGoogleProfile")
                .append(')').toString()
    }
}
