/*
 * Reads and writes DbUserSimpleSerializable as a JSON object with snake_case keys, using Moshi's
 * streaming reader and writer. fromJson matches each key against a prebuilt option table and keeps
 * the value in a local. It builds the object only after the closing brace, failing if a required
 * key was absent. toJson writes all ten keys in a fixed order through two shared delegates, one
 * that rejects null and one that allows it.
 */
package com.calvinor.android.features.user.directory.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DbUserSimpleSerializableJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DbUserSimpleSerializable>() {
    /**
     * Option indices follow this list's order, and the when branches in fromJson depend on them,
     * so adding or reordering a key means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "user_id",
    "organization_id",
    "email",
    "full_name",
    "first_name",
    "last_name",
    "department_name",
    "job_title",
    "localisation_name",
    "profile_picture_url"
    )

    /**
     * Delegate for the required keys user_id, organization_id and full_name. The callers turn a
     * JSON null read through it into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(),
    "user_id"
    )

    /**
     * Shared by all seven optional keys, and passes null through in both directions.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java, emptySet(),
    "email"
    )

    /**
     * 46 is the exact length of GeneratedJsonAdapter(DbUserSimpleSerializable): 21 + 24 + 1
     * characters, so the builder never grows.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("DbUserSimpleSerializable").append(')')
    }

    override fun fromJson(reader: JsonReader): DbUserSimpleSerializable {

        // Every local starts as null, so after the loop a null means the key never appeared. A
        // repeated key overwrites the earlier value.
        var user_id: String? = null
    var organization_id: String? = null
    var email: String? = null
    var full_name: String? = null
    var first_name: String? = null
    var last_name: String? = null
    var department_name: String? = null
    var job_title: String? = null
    var localisation_name: String? = null
    var profile_picture_url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other name.
            when (reader.selectName(options)) {
                0 -> {
                    // A required key that is present but null fails here, at the reader's current
                    // path.
                    user_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user_id",
                        "user_id", reader)
                }
                1 -> {
                    organization_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("organization_id",
                        "organization_id", reader)
                }
                2 -> {
                    email = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    // full_name is required even though the other name parts are optional.
                    full_name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("full_name",
                        "full_name", reader)
                }
                4 -> {
                    first_name = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    last_name = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    department_name = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    job_title = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    localisation_name = nullableStringAdapter.fromJson(reader)
                }
                9 -> {
                    profile_picture_url = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown keys are skipped together with their whole value, nested objects
                    // included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Required keys are checked only after the object is closed. For example,
        // {"user_id":"1","organization_id":"2"} reaches this point and then throws missingProperty
        // for full_name.
        reader.endObject()

        return DbUserSimpleSerializable(
            userId = user_id ?: throw Util.missingProperty("user_id",
            "user_id", reader),
        organizationId = organization_id ?: throw Util.missingProperty("organization_id",
            "organization_id", reader),
        email = email,
        fullName = full_name ?: throw Util.missingProperty("full_name",
            "full_name", reader),
        firstName = first_name,
        lastName = last_name,
        departmentName = department_name,
        jobTitle = job_title,
        localisationName = localisation_name,
        profilePictureUrl = profile_picture_url
        )
    }

    override fun toJson(writer: JsonWriter, value: DbUserSimpleSerializable?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table, each through the delegate that
        // matches its nullability.
        writer.beginObject()
        writer.name("user_id")
        stringAdapter.toJson(writer, value.userId)
        writer.name("organization_id")
        stringAdapter.toJson(writer, value.organizationId)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("full_name")
        stringAdapter.toJson(writer, value.fullName)
        writer.name("first_name")
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("last_name")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("department_name")
        nullableStringAdapter.toJson(writer, value.departmentName)
        writer.name("job_title")
        nullableStringAdapter.toJson(writer, value.jobTitle)
        writer.name("localisation_name")
        nullableStringAdapter.toJson(writer, value.localisationName)
        writer.name("profile_picture_url")
        nullableStringAdapter.toJson(writer, value.profilePictureUrl)
        writer.endObject()
    }
}
