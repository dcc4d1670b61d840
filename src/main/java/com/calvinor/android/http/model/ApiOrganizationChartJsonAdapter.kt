/*
 * Converts ApiOrganizationChart to and from JSON with Moshi. fromJson keeps each recognized key in
 * a local, skips unknown keys and calls the data class constructor directly, so any key not seen
 * becomes null. Only user must be present and non-null. Nested reports go through a list adapter
 * whose elements are charts again, so a tree of any depth is read and written by recursion through
 * this same logic.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ApiOrganizationChartJsonAdapter(moshi: Moshi) : JsonAdapter<ApiOrganizationChart>() {

    /**
     * Order matters: the index selectName returns picks the when branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user", "isSelf",
            "hasMoreReport", "reports", "nextCursor");

    private val apiUserSimpleAdapter: JsonAdapter<ApiUserSimple> = moshi.adapter(ApiUserSimple::class.java,
            emptySet(), "user")

    /**
     * javaObjectType asks for the boxed Boolean, so JSON null maps to null instead of failing as a
     * primitive would.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isSelf")

    private val nullableListOfApiOrganizationChartAdapter: JsonAdapter<List<ApiOrganizationChart>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ApiOrganizationChart::class.java),
            emptySet(), "reports")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "nextCursor")

    override fun fromJson(reader: JsonReader): ApiOrganizationChart {
        var user: ApiUserSimple? = null
        var isSelf: Boolean? = null
        var hasMoreReport: Boolean? = null
        var reports: List<ApiOrganizationChart>? = null
        var nextCursor: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unmatched name is left unread by selectName, hence skipName before
                    // skipValue.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A user key holding JSON null fails here at once; a missing user key fails
                    // later, at construction.
                    user = apiUserSimpleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user", reader)
                }
                1 -> {
                    isSelf = nullableBooleanAdapter.fromJson(reader)
                }
                2 -> {
                    hasMoreReport = nullableBooleanAdapter.fromJson(reader)
                }
                3 -> {
                    // If a key appears twice, the later value overwrites the earlier one.
                    reports = nullableListOfApiOrganizationChartAdapter.fromJson(reader)
                }
                4 -> {
                    nextCursor = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return ApiOrganizationChart(
                user ?: throw Util.missingProperty("user", "user", reader),
                isSelf,
                hasMoreReport,
                reports,
                nextCursor)
    }

    override fun toJson(writer: JsonWriter, value: ApiOrganizationChart?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("user")
        apiUserSimpleAdapter.toJson(writer, value.user)
        writer.name("isSelf")
        nullableBooleanAdapter.toJson(writer, value.isSelf)
        writer.name("hasMoreReport")
        nullableBooleanAdapter.toJson(writer, value.hasMoreReport)
        writer.name("reports")
        nullableListOfApiOrganizationChartAdapter.toJson(writer, value.reports)
        writer.name("nextCursor")
        nullableStringAdapter.toJson(writer, value.nextCursor)
        writer.endObject()
    }

    override fun toString(): String {
        return (StringBuilder(42).append("GeneratedJsonAdapter(").append("ApiOrganizationChart").append(')')).
                toString()
    }
}
