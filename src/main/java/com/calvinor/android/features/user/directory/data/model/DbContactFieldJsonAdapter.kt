/*
 * Converts DbContactField objects to and from JSON objects with ten snake_case keys, using a Moshi
 * adapter for each value that is fetched once in the constructor. Reading goes through the object
 * key by key and records in a bit mask which optional keys appeared. It then builds the result
 * through Kotlin's synthetic defaults constructor, which is found by reflection on the first read
 * and cached. Writing emits every key in a fixed order.
 */
package com.calvinor.android.features.user.directory.data.model

import com.calvinor.android.database.model.DbLocalizedValue
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

internal class DbContactFieldJsonAdapter(moshi: Moshi) : JsonAdapter<DbContactField>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson depend on this order; inserting or reordering a name means renumbering the branches
     * and the mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "organization_id",
        "user_id", "type", "contact_id", "url", "title", "icon_url", "preferred_contact",
        "editable")

    /**
     * Shared by id, organization_id and user_id; a JSON null still comes back as null, which
     * fromJson turns into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "id")

    private val dbContactFieldTypeAdapter: JsonAdapter<ApiContactType> =
            moshi.adapter<ApiContactType>(ApiContactType::class.java, emptySet(), "type")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "contact_id")

    private val nullableDbLocalizedValueAdapter: JsonAdapter<DbLocalizedValue?> =
            moshi.adapter<DbLocalizedValue?>(DbLocalizedValue::class.java, emptySet(), "title")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "preferred_contact")


    /**
     * Caches the reflective constructor lookup and is volatile so other threads see a stored
     * value; concurrent first reads may each do the lookup before one of them stores it.
     */
    @Volatile
    private var constructorRef: Constructor<DbContactField>? = null

    override fun fromJson(reader: JsonReader): DbContactField {
        var id: String? = null
        var organizationId: String? = null
        var userId: String? = null
        var type: ApiContactType? = null
        var contactId: String? = null
        var url: String? = null
        var title: DbLocalizedValue? = null
        var iconUrl: String? = null
        var preferredContact: Boolean = false
        var editable: Boolean = false
        // Bit n stands for constructor parameter n, and a set bit means use the declared default.
        // All bits start set, and a branch clears its bit once its key is read. Only bits 4 to 9
        // are ever cleared, because the four required values are always passed explicitly.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // A present but null id fails here with unexpectedNull; an absent id fails
                    // later with missingProperty.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    organizationId = stringAdapter.fromJson(reader)
                    if (organizationId == null) {
                        throw Util.unexpectedNull("organization_id", "organization_id", reader)
                    }
                }
                2 -> {
                    userId = stringAdapter.fromJson(reader)
                    if (userId == null) {
                        throw Util.unexpectedNull("user_id", "user_id", reader)
                    }
                }
                3 -> {
                    type = dbContactFieldTypeAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                4 -> {
                    contactId = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is null, so an explicit JSON null is
                    // passed through as null rather than replaced by the default.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    title = nullableDbLocalizedValueAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    iconUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    // Unlike the nullable keys, a null boolean is an error; only an absent key
                    // falls back to the default.
                    preferredContact = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "preferred_contact", "preferred_contact", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    editable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "editable", "editable", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<DbContactField> = this.constructorRef ?: DbContactField::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, ApiContactType::class.java,
                String::class.java, String::class.java, DbLocalizedValue::class.java,
                String::class.java, Boolean::class.java, Boolean::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Example: JSON with the four required keys plus only url gives mask0 = -1 and 0xffffffdf
        // = 0xffffffdf. Bit 5 is clear, so url is used, while contact_id, title, icon_url,
        // preferred_contact and editable take their defaults. The trailing null fills the marker
        // parameter.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            organizationId ?: throw Util.missingProperty("organization_id", "organization_id", reader),
            userId ?: throw Util.missingProperty("user_id", "user_id", reader),
            type ?: throw Util.missingProperty("type", "type", reader),
            contactId,
            url,
            title,
            iconUrl,
            preferredContact,
            editable,
            mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: DbContactField?) {
        val target = Objects.requireNonNull<DbContactField>(value,
            "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // All ten keys are written in the same order as options, each through the adapter used to
        // read it.
        writer.name("id")
        stringAdapter.toJson(writer, target.id)
        writer.name("organization_id")
        stringAdapter.toJson(writer, target.organization_id)
        writer.name("user_id")
        stringAdapter.toJson(writer, target.user_id)
        writer.name("type")
        dbContactFieldTypeAdapter.toJson(writer, target.type)
        writer.name("contact_id")
        nullableStringAdapter.toJson(writer, target.contact_id)
        writer.name("url")
        nullableStringAdapter.toJson(writer, target.url)
        writer.name("title")
        nullableDbLocalizedValueAdapter.toJson(writer, target.title)
        writer.name("icon_url")
        nullableStringAdapter.toJson(writer, target.icon_url)
        writer.name("preferred_contact")
        booleanAdapter.toJson(writer, target.preferred_contact)
        writer.name("editable")
        booleanAdapter.toJson(writer, target.editable)
        writer.endObject()
    }

    /**
     * Capacity 36 is the exact output length: 21 characters for the prefix, 14 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("DbContactField").append(')')
    }
}
