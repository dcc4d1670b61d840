/*
 * Moshi adapter for ApiTermsAndConditionsResponse, reading and writing one object with the single
 * key termsAndConditions and delegating the value to the ApiTermsAndConditions adapter resolved
 * once in the constructor. Because the property is non-nullable, fromJson rejects both an explicit
 * null and an absent key, while other keys are skipped.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiTermsAndConditions
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiTermsAndConditionsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiTermsAndConditionsResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("termsAndConditions")

    private val apiTermsAndConditionsAdapter: JsonAdapter<ApiTermsAndConditions> =
        moshi.adapter(ApiTermsAndConditions::class.java, emptySet(), "termsAndConditions")

    override fun fromJson(reader: JsonReader): ApiTermsAndConditionsResponse = reader.run {

        var termsAndConditions: ApiTermsAndConditions? = null

        beginObject()
        while (hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present key whose value decodes to null throws at once through
                    // Util.unexpectedNull, naming the property and the JSON key.
                    termsAndConditions =
                        apiTermsAndConditionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "termsAndConditions", "termsAndConditions", reader
                        )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        endObject()

        // Reaching here with null means the key never appeared, e.g. {"other":1}, so
        // Util.missingProperty throws instead of building the response.
        ApiTermsAndConditionsResponse(
            termsAndConditions = termsAndConditions ?: throw Util.missingProperty(
                "termsAndConditions",
                "termsAndConditions",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiTermsAndConditionsResponse?) {
        // Only a non-null value can be written; callers wanting nulls wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("termsAndConditions")
            apiTermsAndConditionsAdapter.toJson(writer, value.termsAndConditions)
            endObject()
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiTermsAndConditionsResponse)"

}
