/*
 * Converts between JSON objects shaped as {"content": ...} and ApiUserProfileResponse, handing the
 * nested value to a Moshi adapter for ApiUserProfile. fromJson matches each name against a
 * prebuilt options table, keeps the "content" value, skips every other name and value, and throws
 * if content is absent or null. toJson writes only the single "content" field. The options table
 * and nested adapter are built once in the constructor and reused on every call.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiUserProfile
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiUserProfileResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiUserProfileResponse>() {
    /**
     * selectName returns 0 for "content" and -1 for any other name, and the when branches in
     * fromJson rely on that index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content")

    private val apiUserProfileAdapter: JsonAdapter<ApiUserProfile> =
            moshi.adapter<ApiUserProfile>(ApiUserProfile::class.java, emptySet(),
            "userProfile")

    override fun fromJson(reader: JsonReader): ApiUserProfileResponse {
        var _reader = reader

        var userProfile: ApiUserProfile? = null
        _reader.beginObject()
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                0 -> {
                    // A JSON null for content throws here rather than being stored; if content
                    // appears twice, the later value overwrites the earlier one.
                    userProfile = apiUserProfileAdapter.fromJson(_reader) ?: throw
                            Util.unexpectedNull("userProfile", "content", _reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // Input such as {} or an object with only unknown keys leaves userProfile null, so
        // missingProperty is thrown here.
        return ApiUserProfileResponse(
                userProfile = userProfile ?: throw Util.missingProperty("userProfile", "content",
                _reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiUserProfileResponse?) {
        // Null is rejected outright, so callers that need to write null must use the nullSafe
        // wrapper.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("content")
        apiUserProfileAdapter.toJson(writer, value.userProfile)
        writer.endObject()
    }

    public override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ApiUserProfileResponse").append(')')
    }
}
