/*
 * Converts ApiMentionDetails to and from JSON with Moshi, using a single string adapter for all
 * seven fields. fromJson accepts keys in any order and records which were present as cleared bits
 * in mask0. It then builds the object through its default-argument constructor, which is cached
 * after the first lookup. toJson writes the keys back in declaration order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiMentionDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<ApiMentionDetails>() {
    /**
     * The position of each name fixes its when branch and mask bit: "id" is 0 with 0x1, "uid" is 1
     * with 0x2, and so on up to "profilePictureUrl" at 6 with 0x40.
     */
    private val options = JsonReader.Options.of("id", "uid", "firstName",
            "lastName", "email", "fullName", "profilePictureUrl")

    private val nullableStringAdapter = moshi.adapter<String>(String::class.java,
            emptySet(), "_id")

    /**
     * Caches the reflective constructor lookup. Racing first calls may each do the lookup, and
     * each write stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ApiMentionDetails>? = null

    override fun fromJson(reader: JsonReader): ApiMentionDetails {
        var _id: String? = null
        var uId: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var email: String? = null
        var fullName: String? = null
        var profilePictureUrl: String? = null
        // A cleared bit marks a parameter that was present in the JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A key not in options yields -1 and is skipped along with its whole value. A repeated
            // key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    _id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    uId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    firstName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    lastName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    fullName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    profilePictureUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the caller's reader continues after this object.
        reader.endObject()
        // The listed types must match the class's seven String parameters, followed by the Int
        // mask and the marker. Any change to the class's parameters needs the same change here, or
        // the lookup throws NoSuchMethodException.
        val localConstructor: Constructor<ApiMentionDetails> = constructorRef ?:
        ApiMentionDetails::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
        // Example: {"uid":"u1","email":null} leaves mask0 at 0xffffffed. So uid and email (as
        // null) are taken as given, and the other five fields use the class defaults.
        return localConstructor.newInstance(_id, uId, firstName, lastName, email,
                fullName, profilePictureUrl, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ApiMentionDetails?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }

        // Writes all seven keys in a fixed order, regardless of which keys were in the JSON that
        // produced the object.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value._id)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value._uid)
        writer.name("firstName")
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("fullName")
        nullableStringAdapter.toJson(writer, value.fullName)
        writer.name("profilePictureUrl")
        nullableStringAdapter.toJson(writer, value.profilePictureUrl)
        writer.endObject()
    }

    /**
     * 39 is the length of "GeneratedJsonAdapter(ApiMentionDetails)": 21 + 17 + 1.
     */
    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("ApiMentionDetails")
                .append(')')
    }
}
