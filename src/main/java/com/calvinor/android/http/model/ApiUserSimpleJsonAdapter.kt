/*
 * Converts ApiUserSimple to and from a JSON object with ten keys, following the same steps as the
 * profile adapter but without list or chart values. fromJson gathers values into locals, tracks
 * which optional keys were supplied in a mask and builds the object through a cached reflective
 * constructor. toJson writes the keys in table order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiUserSimpleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiUserSimple>() {

    /**
     * selectName returns the position in this list, and both the when branches and the mask bits
     * follow it, so reordering the list breaks reading.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "organizationId",
        "email", "fullName", "firstName", "lastName", "departmentName", "jobTitle", "locationName",
        "profilePictureUrl"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(),
        "id"
    )

    /**
     * Both adapters resolve the same String type; here the nullable one keeps nulls, while
     * fromJson checks the results of stringAdapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(),
        "email"
    )

    /**
     * Filled on the first fromJson call, so later calls skip the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ApiUserSimple>? = null

    override fun fromJson(reader: JsonReader): ApiUserSimple {
        var id: String? = null
        var organizationId: String? = null
        var email: String? = null
        var fullName: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var departmentName: String? = null
        var jobTitle: String? = null
        var localisationName: String? = null
        var profilePictureUrl: String? = null
        // Bits 2 to 9 track the eight optional keys; bits 0 and 1 stay set because id and
        // organizationId have no defaults and must be supplied.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // An explicit null for id fails at once, before the rest of the object is
                    // read.
                    id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader
                    )
                }
                1 -> organizationId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "organizationId", "organizationId", reader
                )
                2 -> {
                    email = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    fullName = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    firstName = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    lastName = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    departmentName = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    jobTitle = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    localisationName = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    profilePictureUrl = this.nullableStringAdapter.fromJson(reader)
                    // Clears bit 9 (value 512). Example: a body with only id, organizationId and
                    // profilePictureUrl leaves the mask at 0xFFFFFDFF, so email through
                    // localisationName take their null defaults.
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }
                -1 -> {
                    // Keys outside the table are skipped with their values, so extra fields do not
                    // fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Requests ten String parameters, then the Int mask and the marker type, matching the
        // argument list passed to newInstance below.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<ApiUserSimple> = this.constructorRef ?:
        ApiUserSimple::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // missingProperty is raised here if id or organizationId never appeared; the trailing null
        // fills the marker parameter.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            organizationId ?: throw Util.missingProperty("organizationId", "organizationId", reader),
            email,
            fullName,
            firstName,
            lastName,
            departmentName,
            jobTitle,
            localisationName,
            profilePictureUrl,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiUserSimple?) {
        if (value == null) {
            // This adapter refuses to write a null value; a nullSafe wrapper handles that case.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value.id)
        writer.name("organizationId")
        this.stringAdapter.toJson(writer, value.organizationId)
        // The optional values go through the nullable adapter, so a null property is passed on to
        // the writer instead of being rejected.
        writer.name("email")
        this.nullableStringAdapter.toJson(writer, value.email)
        writer.name("fullName")
        this.nullableStringAdapter.toJson(writer, value.fullName)
        writer.name("firstName")
        this.nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        this.nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("departmentName")
        this.nullableStringAdapter.toJson(writer, value.departmentName)
        writer.name("jobTitle")
        this.nullableStringAdapter.toJson(writer, value.jobTitle)
        writer.name("locationName")
        this.nullableStringAdapter.toJson(writer, value.localisationName)
        writer.name("profilePictureUrl")
        this.nullableStringAdapter.toJson(writer, value.profilePictureUrl)
        writer.endObject()
    }

    @Suppress("SpellCheckingInspection")
    override fun toString(): String {
        // 35 is the exact length of GeneratedJsonAdapter(ApiUserSimple): 21 plus 13 plus 1.
        return buildString(35) {
            append("GeneratedJsonAdapter(")
            append("ApiUserSimple")
            append(')')
        }
    }
}
