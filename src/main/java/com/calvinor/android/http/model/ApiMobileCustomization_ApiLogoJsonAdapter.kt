/*
 * Converts ApiMobileCustomization.ApiLogo to and from a JSON object with a single "url" key, using
 * Moshi's String adapter for the value. fromJson reads the object once, keeping the last "url"
 * value it sees and skipping all other keys. toJson writes the url back under the same key.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiMobileCustomization_ApiLogoJsonAdapter(moshi: Moshi) : JsonAdapter<ApiMobileCustomization.ApiLogo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")

    override fun toString(): String = "GeneratedJsonAdapter(ApiMobileCustomization.ApiLogo)"

    override fun fromJson(reader: JsonReader): ApiMobileCustomization.ApiLogo {
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key other than "url", so both that name and its value
            // are skipped to keep the reader positioned on the next key.
            when(reader.selectName(options)) {
                -1 /* unknown */ -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 /* url */ -> url = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // An object without a "url" key gives an ApiLogo whose url is null.
        return ApiMobileCustomization.ApiLogo(url = url)
    }

    override fun toJson(writer: JsonWriter, value: ApiMobileCustomization.ApiLogo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
