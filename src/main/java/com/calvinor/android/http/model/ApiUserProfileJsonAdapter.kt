/*
 * Reads and writes ApiUserProfile as a JSON object with fourteen named keys, handing each value to
 * an adapter taken from the Moshi instance at construction. fromJson walks the object once. It
 * collects values into locals and records in a bit mask which optional keys appeared, then builds
 * the result through a constructor found by reflection and cached for later calls. toJson writes
 * every key in the order of the options table. The options indices, the mask bits and the
 * constructor argument order must stay aligned, so adding a property means changing all three.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiUserProfileJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiUserProfile>() {

    /**
     * The position in this list is the index selectName returns, so the when branches below depend
     * on this exact order; "locationName" at index 8 feeds the localisationName property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "organizationId", "email",
        "fullName", "firstName", "lastName", "departmentName", "jobTitle", "locationName", "coverPictureUrl",
        "profilePictureUrl", "contactFields", "profileFields", "organizationChart"
    )

    /**
     * Serves id and organizationId; the last argument names the property in error messages, and
     * fromJson turns a null result from this adapter into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(),
        "id"
    )

    /**
     * All the optional string keys share this adapter, so a JSON null for any of them is kept as
     * null instead of being rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(),
        "email"
    )

    private val nullableListOfApiContactFieldAdapter: JsonAdapter<List<ApiContactField>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiContactField::class.java),
        emptySet(),
        "contactFields"
    )

    private val nullableListOfApiProfileFieldAdapter: JsonAdapter<List<ApiProfileField>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiProfileField::class.java),
        emptySet(),
        "profileFields"
    )

    private val nullableApiOrganizationChartAdapter: JsonAdapter<ApiOrganizationChart?> =
        moshi.adapter(ApiOrganizationChart::class.java,
        emptySet(),
        "organizationChart"
    )

    @Volatile
    private var constructorRef: Constructor<ApiUserProfile>? = null

    override fun fromJson(reader: JsonReader): ApiUserProfile {
        var id: String? = null
        var organizationId: String? = null
        var email: String? = null
        var fullName: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var departmentName: String? = null
        var jobTitle: String? = null
        var localisationName: String? = null
        var coverPictureUrl: String? = null
        var profilePictureUrl: String? = null
        var contactFields: List<ApiContactField>? = null
        var profileFields: List<ApiProfileField>? = null
        var organizationChart: ApiOrganizationChart? = null
        // Starts with every bit set, meaning each parameter takes its declared default; reading an
        // optional key clears the bit whose position equals that key's constructor parameter
        // index.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their values; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(this.options)) {
                0 -> {
                    id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader
                    )
                }
                1 -> organizationId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "organizationId", "organizationId", reader
                )
                2 -> {
                    email = this.nullableStringAdapter.fromJson(reader)
                    // Clears bit 2 (value 4). Example: if only email and jobTitle appear, bits 2
                    // and 7 are cleared and the mask ends as 0xFFFFFF7B, so those two take the
                    // values read and the rest keep their defaults. An explicit JSON null also
                    // clears the bit, so null is passed instead of the default.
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
                    coverPictureUrl = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    profilePictureUrl = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    contactFields = this.nullableListOfApiContactFieldAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFF7FF.toInt()
                }
                12 -> {
                    profileFields = this.nullableListOfApiProfileFieldAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFEFFF.toInt()
                }
                13 -> {
                    organizationChart = this.nullableApiOrganizationChartAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFDFFF.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Looks up the constructor Kotlin adds for default arguments: the fourteen property types,
        // then an Int mask and a marker type, for which null is passed.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<ApiUserProfile> = this.constructorRef ?:
        ApiUserProfile::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, List::class.java, List::class.java,
            ApiOrganizationChart::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
        }
        // Required values are checked only here, after the whole object has been consumed. A
        // missing id fails with missingProperty, while a JSON null for id has already failed with
        // unexpectedNull.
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
            coverPictureUrl,
            profilePictureUrl,
            contactFields,
            profileFields,
            organizationChart,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiUserProfile?) {
        if (value == null) {
            // This adapter refuses to write a null profile; callers that need to write one use the
            // nullSafe wrapper the message names.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value.id)
        writer.name("organizationId")
        this.stringAdapter.toJson(writer, value.organizationId)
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
        // The JSON key stays "locationName" while the property is localisationName, matching
        // options index 8, so the output reads back into the same field.
        writer.name("locationName")
        this.nullableStringAdapter.toJson(writer, value.localisationName)
        writer.name("coverPictureUrl")
        this.nullableStringAdapter.toJson(writer, value.coverPictureUrl)
        writer.name("profilePictureUrl")
        this.nullableStringAdapter.toJson(writer, value.profilePictureUrl)
        writer.name("contactFields")
        this.nullableListOfApiContactFieldAdapter.toJson(writer, value.contactFields)
        writer.name("profileFields")
        this.nullableListOfApiProfileFieldAdapter.toJson(writer, value.profileFields)
        writer.name("organizationChart")
        this.nullableApiOrganizationChartAdapter.toJson(writer, value.organizationChart)
        writer.endObject()
    }

    @Suppress("SpellCheckingInspection")
    override fun toString(): String {
        // The capacity of 36 is the exact length of GeneratedJsonAdapter(ApiUserProfile): 21
        // characters of prefix, 14 of type name and the closing parenthesis.
        return buildString(36) {
            append("GeneratedJsonAdapter(")
            append("ApiUserProfile")
            append(')')
        }
    }
}
