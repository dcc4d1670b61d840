/*
 * Converts DbMentionDetails to and from JSON with six keys. Three required strings and three
 * optional ones are read into locals, and a bit mask records which optional keys appeared. Because
 * the data class gives those three parameters defaults, the object is built through a reflective
 * constructor that receives the mask; it is looked up once and cached in a volatile field. Writing
 * emits all six keys in a fixed order.
 */
package com.calvinor.android.features.community.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DbMentionDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<DbMentionDetails>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "firstName",
        "lastName",
        "email",
        "fullName",
        "profilePictureUrl"
    )
    /**
     * Non-null adapter reused for id, firstName and lastName; the name argument only labels lookup
     * errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )
    /**
     * Reused for all three optional properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "email"
    )

    @Volatile
    private var constructorRef: Constructor<DbMentionDetails>? = null

    override fun fromJson(reader: JsonReader): DbMentionDetails {
        var id: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var email: String? = null
        var fullName: String? = null
        var profilePictureUrl: String? = null
        // Each cleared bit marks an optional parameter that was present in the JSON.
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Required strings fail at once on a JSON null and, if absent, when the object
                    // is built.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                }
                1 -> {
                    firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "firstName",
                        "firstName",
                        reader
                    )
                }
                2 -> {
                    lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lastName",
                        "lastName",
                        reader
                    )
                }
                3 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    // Clears bit 3, the position of email among the constructor parameters; with
                    // only email and fullName present, for example, the mask ends as 0xffffffe7,
                    // so profilePictureUrl still gets its default. A JSON null also clears the
                    // bit, giving the same null result.
                    mask1 = mask1 and 0xfffffff7.toInt()
                }
                4 -> {
                    fullName = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffef.toInt()
                }
                5 -> {
                    profilePictureUrl = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown names are not consumed by selectName, so both the name and its value
                    // are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Synthetic constructor that applies the default values for parameters absent in the mask.
        val localConstructor: Constructor<DbMentionDetails> = this.constructorRef ?:
            DbMentionDetails::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Passes the three required values, the three optional ones (null when absent), the mask,
        // and null for the marker parameter; bits 0 to 2 stay set, but those parameters have no
        // defaults, so the given values are used.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
            lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
            email,
            fullName,
            profilePictureUrl,
            mask1,
            null
        )
    }

    /**
     * Writes all six keys; null optional values are kept or dropped according to the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: DbMentionDetails?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value.id)
        writer.name("firstName")
        this.stringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        this.stringAdapter.toJson(writer, value.lastName)
        writer.name("email")
        this.nullableStringAdapter.toJson(writer, value.email)
        writer.name("fullName")
        this.nullableStringAdapter.toJson(writer, value.fullName)
        writer.name("profilePictureUrl")
        this.nullableStringAdapter.toJson(writer, value.profilePictureUrl)
        writer.endObject()
    }

    /**
     * Label shown in debug output, naming the target type.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "DbMentionDetails" + ')'
    }
}
