/*
 * Converts a workflow feature module to and from a JSON object that has four required fields: a
 * localized display name and three workflow URL strings. fromJson reads the keys in any order into
 * local variables and skips unknown keys. It rejects a field that is present but null as soon as
 * it is read. Only after the whole object is consumed does it check for keys that never appeared,
 * and then it builds the model. toJson writes all four fields in a fixed order, using the same two
 * nested adapters.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiBaseFeatureModule_ApiWorkflowFeatureModuleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiBaseFeatureModule.ApiWorkflowFeatureModule>() {

    /**
     * The key order here fixes the indices that selectName returns below: 0 is displayName, 1 is
     * assignedWorkflowUrl, 2 is createdWorkflowUrl and 3 is detailsWorkflowUrl, so the list and
     * the when branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "displayName", "assignedWorkflowUrl",
        "createdWorkflowUrl", "detailsWorkflowUrl"
    )

    private val apiLocalizedValueAdapter: JsonAdapter<ApiLocalizedValue> =
        moshi.adapter(ApiLocalizedValue::class.java, emptySet(), "displayName")

    /**
     * One String adapter serves all three URL fields, both when reading and when writing.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "assignedWorkflowUrl")

    override fun fromJson(reader: JsonReader): ApiBaseFeatureModule.ApiWorkflowFeatureModule {

        var displayName: ApiLocalizedValue? = null
        var assignedWorkflowUrl: String? = null
        var createdWorkflowUrl: String? = null
        var detailsWorkflowUrl: String? = null

        reader.beginObject()
        // A repeated key is read again and overwrites the earlier value, so the last occurrence
        // wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    displayName = apiLocalizedValueAdapter.fromJson(reader)
                    // An explicit JSON null fails here, with unexpectedNull, instead of being
                    // treated as an absent key.
                    if (displayName == null) {
                        throw Util.unexpectedNull("displayName", "displayName", reader)
                    }
                }
                1 -> {
                    assignedWorkflowUrl = stringAdapter.fromJson(reader)
                    if (assignedWorkflowUrl == null) {
                        throw Util.unexpectedNull(
                            "assignedWorkflowUrl", "assignedWorkflowUrl", reader)
                    }
                }
                2 -> {
                    createdWorkflowUrl = stringAdapter.fromJson(reader)
                    if (createdWorkflowUrl == null) {
                        throw Util.unexpectedNull(
                            "createdWorkflowUrl", "createdWorkflowUrl", reader)
                    }
                }
                3 -> {
                    detailsWorkflowUrl = stringAdapter.fromJson(reader)
                    if (detailsWorkflowUrl == null) {
                        throw Util.unexpectedNull(
                            "detailsWorkflowUrl", "detailsWorkflowUrl", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: skipName drops the unrecognized key and skipValue
                    // drops its whole value, including any nested object or array, so the loop
                    // resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A variable that is still null here means its key never appeared, because present nulls
        // already threw; checks run in declaration order, so with several keys missing the error
        // names the first one, starting with displayName.
        if (displayName == null) {
            throw Util.missingProperty("displayName", "displayName", reader)
        }
        if (assignedWorkflowUrl == null) {
            throw Util.missingProperty("assignedWorkflowUrl", "assignedWorkflowUrl", reader)
        }
        if (createdWorkflowUrl == null) {
            throw Util.missingProperty("createdWorkflowUrl", "createdWorkflowUrl", reader)
        }
        if (detailsWorkflowUrl == null) {
            throw Util.missingProperty("detailsWorkflowUrl", "detailsWorkflowUrl", reader)
        }

        // Arguments are positional and must match the model's constructor parameter order.
        return ApiBaseFeatureModule.ApiWorkflowFeatureModule(
            displayName,
            assignedWorkflowUrl,
            createdWorkflowUrl,
            detailsWorkflowUrl)
    }

    override fun toJson(
        writer: JsonWriter,
        value: ApiBaseFeatureModule.ApiWorkflowFeatureModule?
    ) {
        // A null model is refused instead of being written as JSON null, so a nullable value needs
        // a wrapping adapter.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written on every call, in the same order as the options list.
        writer.beginObject()
        writer.name("displayName")
        apiLocalizedValueAdapter.toJson(writer, value.displayName)
        writer.name("assignedWorkflowUrl")
        stringAdapter.toJson(writer, value.assignedWorkflowUrl)
        writer.name("createdWorkflowUrl")
        stringAdapter.toJson(writer, value.createdWorkflowUrl)
        writer.name("detailsWorkflowUrl")
        stringAdapter.toJson(writer, value.detailsWorkflowUrl)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ApiBaseFeatureModule.ApiWorkflowFeatureModule" + ")"
    }
}
