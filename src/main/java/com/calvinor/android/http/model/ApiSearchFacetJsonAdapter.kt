/*
 * Converts ApiSearchFacet to and from a JSON object. fromJson reads the keys in any order into
 * local nullable slots. After the object is closed, it builds the facet and fails for any required
 * key that never appeared. toJson writes all four keys in a fixed order. buckets, operatorName and
 * sourceName are required and non-null, while localizedOperatorName may be absent or null.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ApiSearchFacetJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSearchFacet>() {

    /**
     * Indices 0 to 3 in this table must line up with the when branches in fromJson.
     */
    private val options: JsonReader.Options
    private val listOfApiSearchBucketAdapter: JsonAdapter<List<ApiSearchBucket>>
    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?>
    private val stringAdapter: JsonAdapter<String>

    init {
        options = JsonReader.Options.of("buckets",
            "localizedOperatorName",
            "operatorName",
            "sourceName")
        // The list adapter needs the full List<ApiSearchBucket> type, which is built here as a
        // parameterized type; Moshi then looks up the adapter for the ApiSearchBucket elements.
        val type = Types.newParameterizedType(List::class.java, ApiSearchBucket::class.java)
        listOfApiSearchBucketAdapter = moshi.adapter(type, emptySet(), "buckets")
        nullableLocalizedStringAdapter = moshi.adapter(LocalizedString::class.java, emptySet(),
            "localizedOperatorName")
        // A single non-null String adapter serves both operatorName and sourceName.
        stringAdapter = moshi.adapter(String::class.java, emptySet(), "operatorName")
    }

    override fun fromJson(reader: JsonReader): ApiSearchFacet {
        reader.beginObject()
        var buckets: List<ApiSearchBucket>? = null
        var localizedOperatorName: LocalizedString? = null
        var operatorName: String? = null
        var sourceName: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required key fails at once through unexpectedNull,
                // which names the key and the reader's path.
                0 -> buckets = listOfApiSearchBucketAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("buckets", "buckets", reader)
                1 -> localizedOperatorName = nullableLocalizedStringAdapter.fromJson(reader)
                2 -> operatorName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("operatorName", "operatorName", reader)
                3 -> sourceName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sourceName", "sourceName", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName returned -1 without consuming the name, so both the name and its
                    // whole value, even a nested object or array, are skipped.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing required keys are detected only here, after endObject has consumed the whole
        // object. Named arguments are evaluated in the order written, so for {} the error names
        // buckets.
        return ApiSearchFacet(
            buckets = buckets ?: throw Util.missingProperty("buckets", "buckets", reader),
            localizedOperatorName = localizedOperatorName,
            operatorName = operatorName ?: throw Util.missingProperty("operatorName",
                "operatorName", reader),
            sourceName = sourceName ?: throw Util.missingProperty("sourceName", "sourceName",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiSearchFacet?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("buckets")
        listOfApiSearchBucketAdapter.toJson(writer, value.buckets)
        writer.name("localizedOperatorName")
        nullableLocalizedStringAdapter.toJson(writer, value.localizedOperatorName)
        writer.name("operatorName")
        stringAdapter.toJson(writer, value.operatorName)
        writer.name("sourceName")
        stringAdapter.toJson(writer, value.sourceName)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 36 is 21 + 14 + 1, the lengths of the three appended pieces.
        return StringBuilder(36)
            .append("GeneratedJsonAdapter(")
            .append("ApiSearchFacet")
            .append(')')
            .toString()
    }
}
