/*
 * Converts JSON objects to ApiUser and back with Moshi. fromJson matches each key against a fixed
 * name table, passes the value to a per-type adapter, and clears one bit in a mask for every field
 * it sees. It then builds the object through a reflected constructor that takes that mask, so
 * fields missing from the JSON get ApiUser's own defaults. toJson writes all sixteen properties
 * back under the same JSON names. The reflected constructor is looked up once and cached in a
 * field that all calls share.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiUserJsonAdapter(moshi: Moshi) : JsonAdapter<ApiUser>() {

    /**
     * A key's position in this table is the index that selectName returns and that the when
     * branches in fromJson switch on, so reordering or inserting names changes which field each
     * key fills. Three JSON names differ from their property names: "customer" fills customerId,
     * "apiProfile" fills googleProfile and "socialAdvocacyRoles" fills socialRoles.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "id",
            "uid",
            "uuid",
            "accountType",
            "canAccessSA",
            "customer",
            "email",
            "firstName",
            "fullName",
            "apiProfile",
            "isSuperAdmin",
            "lang",
            "lastName",
            "settings",
            "socialAdvocacyRoles",
            "socialNetworkAccesses"
    )

    /**
     * One String adapter serves all nine String fields, both when reading and when writing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "_id")

    private val nullableApiAccountTypeAdapter: JsonAdapter<LoginProvider?> =
            moshi.adapter(LoginProvider::class.java, emptySet(),
                    "accountType")

    /**
     * javaObjectType gives the boxed Boolean, so a JSON null can be held. The same adapter serves
     * canAccessSA and isSuperAdmin.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "canAccessSA")

    private val nullableApiGoogleProfileAdapter: JsonAdapter<ApiUser.ApiGoogleProfile?> =
            moshi.adapter(ApiUser.ApiGoogleProfile::class.java, emptySet(),
                    "googleProfile")

    private val nullableApiSettingsAdapter: JsonAdapter<ApiSettings?> =
            moshi.adapter(ApiSettings::class.java, emptySet(),
                    "settings")

    /**
     * newParameterizedType builds the full List<RoleType> type, so Moshi can find the adapter for
     * the list's elements.
     */
    private val nullableListOfNullableApiSocialRoleAdapter: JsonAdapter<List<RoleType?>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, RoleType::class.java), emptySet(), "socialRoles")

    private val nullableListOfApiSocialNetworkAccessAdapter: JsonAdapter<List<ApiSocialNetworkAccess>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ApiSocialNetworkAccess::class.java), emptySet(),
                    "socialNetworkAccesses")

    @Volatile
    private var constructorRef: Constructor<ApiUser>? = null

    /**
     * Reads one JSON object into local variables, keeping a mask of which keys were present, then
     * calls ApiUser's defaults-aware constructor with those values and the mask.
     */
    override fun fromJson(reader: JsonReader): ApiUser {
        // Bit i stands for constructor parameter i, and a set bit tells the constructor to use
        // that parameter's default. Example: for {"email":"a"} only case 6 runs, so mask0 = -1 and
        // 0xFFFFFFBF = 0xFFFFFFBF. Bit 6 is cleared, so email comes from the JSON and the other
        // fifteen fields take their defaults.
        var mask0 = -1
        reader.beginObject()
        var id: String? = null
        var uid: String? = null
        var uuid: String? = null
        var accountType: LoginProvider? = null
        var canAccessSA: Boolean? = null
        var customerId: String? = null
        var email: String? = null
        var firstName: String? = null
        var fullName: String? = null
        var googleProfile: ApiUser.ApiGoogleProfile? = null
        var isSuperAdmin: Boolean? = null
        var lang: String? = null
        var lastName: String? = null
        var settings: ApiSettings? = null
        var socialRoles: List<RoleType?>? = null
        var socialNetworkAccesses: List<ApiSocialNetworkAccess>? = null
        // If a key repeats, each read overwrites the local variable, so the last value wins. Its
        // bit is simply cleared again.
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 when the key is not in the
            // table.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key has both its name and its value skipped, so the reader stays
                    // in step with the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null. An explicit null
                    // therefore overrides the property's default, while a missing key keeps the
                    // default.
                    mask0 = mask0 and 0xFFFFFFFEL.toInt()
                }
                1 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFDL.toInt()
                }
                2 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFBL.toInt()
                }
                3 -> {
                    accountType = nullableApiAccountTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7L.toInt()
                }
                4 -> {
                    canAccessSA = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEFL.toInt()
                }
                5 -> {
                    customerId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDFL.toInt()
                }
                6 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFBFL.toInt()
                }
                7 -> {
                    firstName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFF7FL.toInt()
                }
                8 -> {
                    fullName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFEFFL.toInt()
                }
                9 -> {
                    googleProfile = nullableApiGoogleProfileAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFDFFL.toInt()
                }
                10 -> {
                    isSuperAdmin = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFBFFL.toInt()
                }
                11 -> {
                    lang = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFF7FFL.toInt()
                }
                12 -> {
                    lastName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFEFFFL.toInt()
                }
                13 -> {
                    settings = nullableApiSettingsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFDFFFL.toInt()
                }
                14 -> {
                    socialRoles = nullableListOfNullableApiSocialRoleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFBFFFL.toInt()
                }
                15 -> {
                    socialNetworkAccesses = nullableListOfApiSocialNetworkAccessAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFF7FFFL.toInt()
                }
            }
        }
        reader.endObject()
        // The parameter list is the sixteen properties in constructor order, then the int mask,
        // then the marker class. This is the shape of the constructor that Kotlin generates for
        // default arguments, and it has to match ApiUser's primary constructor exactly, or
        // getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<ApiUser> = this.constructorRef ?:
        ApiUser::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                LoginProvider::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                ApiUser.ApiGoogleProfile::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                String::class.java,
                ApiSettings::class.java,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // Arguments are passed in the same order as the types above. mask0 chooses which defaults
        // apply, and the trailing null fills the marker slot.
        return localConstructor.newInstance(
                id,
                uid,
                uuid,
                accountType,
                canAccessSA,
                customerId,
                email,
                firstName,
                fullName,
                googleProfile,
                isSuperAdmin,
                lang,
                lastName,
                settings,
                socialRoles,
                socialNetworkAccesses,
                mask0,
                null
        )
    }

    /**
     * Writes every property unconditionally, in the same order and under the same names as
     * options, so a written object can be read back by fromJson.
     */
    override fun toJson(writer: JsonWriter, value: ApiUser?) {
        // The adapter itself does not accept null. A caller that needs null support wraps it with
        // nullSafe(), as the message says.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // The JSON "id" key is written from _id, and "uid" and "uuid" are written from _uid and
        // _uuid in the same way.
        nullableStringAdapter.toJson(writer, value._id)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value._uid)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value._uuid)
        writer.name("accountType")
        nullableApiAccountTypeAdapter.toJson(writer, value.accountType)
        writer.name("canAccessSA")
        nullableBooleanAdapter.toJson(writer, value.canAccessSA)
        // This is written as "customer" rather than the property name, matching the key that
        // fromJson reads into customerId.
        writer.name("customer")
        nullableStringAdapter.toJson(writer, value.customerId)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("firstName")
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("fullName")
        nullableStringAdapter.toJson(writer, value.fullName)
        // googleProfile is written under "apiProfile", the same key that fromJson reads it from.
        writer.name("apiProfile")
        nullableApiGoogleProfileAdapter.toJson(writer, value.googleProfile)
        writer.name("isSuperAdmin")
        nullableBooleanAdapter.toJson(writer, value.isSuperAdmin)
        writer.name("lang")
        nullableStringAdapter.toJson(writer, value.lang)
        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("settings")
        nullableApiSettingsAdapter.toJson(writer, value.settings)
        // socialRoles is written under "socialAdvocacyRoles", mirroring index 14 in options.
        writer.name("socialAdvocacyRoles")
        nullableListOfNullableApiSocialRoleAdapter.toJson(writer, value.socialRoles)
        writer.name("socialNetworkAccesses")
        nullableListOfApiSocialNetworkAccessAdapter.toJson(writer, value.socialNetworkAccesses)
        writer.endObject()
    }

    /**
     * Returns a fixed label that identifies this adapter in logs and debugging output.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiUser)"
    }
}
