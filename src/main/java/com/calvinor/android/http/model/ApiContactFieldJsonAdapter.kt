/*
 * Reads and writes ApiContactField JSON, requiring id, organizationId and userId to be present and
 * non-null while the other fields may be null or absent. fromJson fills local variables from the
 * known keys and throws as soon as a required key holds null. After the object ends it throws if a
 * required key never appeared. Otherwise it builds the object through the Kotlin defaults
 * constructor, with a mask naming the optional keys that were seen. toJson writes all ten keys in
 * the order of the options list.
 */
package com.calvinor.android.http.model

import com.calvinor.android.features.user.directory.data.model.ApiContactType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiContactFieldJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiContactField>() {
    /**
     * Each position here is the index selectName returns, matched one to one by the when branches
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "organizationId", "userId",
        "type", "contactId", "url", "title", "iconUrl", "preferredContact", "editable")

    /**
     * Used for the three required ids; the elvis in each of their branches turns a JSON null into
     * an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")
    private val nullableApiContactFieldTypeAdapter: JsonAdapter<ApiContactType?> =
            moshi.adapter(ApiContactType::class.java, emptySet(), "type")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "contactId")
    private val nullableApiLocalizedValueAdapter: JsonAdapter<ApiLocalizedValue?> =
            moshi.adapter(ApiLocalizedValue::class.java, emptySet(), "title")
    /**
     * The boxed Boolean type lets a JSON null be read as null for preferredContact and editable.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "preferredContact")

    @Volatile
    private var constructorRef: Constructor<ApiContactField>? = null

    override fun fromJson(reader: JsonReader): ApiContactField {
        var id: String? = null
        var organizationId: String? = null
        var userId: String? = null
        var type: ApiContactType? = null
        var contactId: String? = null
        var url: String? = null
        var title: ApiLocalizedValue? = null
        var iconUrl: String? = null
        var preferredContact: Boolean? = null
        var editable: Boolean? = null
        // Bits 0x10 to 0x200 stand for parameters 4 to 9, contactId through editable, the only
        // ones with defaults; the first four parameters have none, so their bits stay set and are
        // ignored. With only the required keys and type present, mask0 stays -1 and
        // preferredContact and editable default to false.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present but null required key fails here, naming the key, before the rest
                    // of the object is read.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                  }
                1 -> {
                    organizationId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("organizationId", "organizationId", reader)
                  }
                2 -> {
                    userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                        "userId", reader)
                  }
                3 -> {
                    // No bit is cleared because type has no default; when the key is absent, null
                    // is passed.
                    type = nullableApiContactFieldTypeAdapter.fromJson(reader)
                  }
                4 -> {
                    contactId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                  }
                5 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                  }
                6 -> {
                    title = nullableApiLocalizedValueAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                  }
                7 -> {
                    iconUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                  }
                8 -> {
                    // An explicit "preferredContact": null clears bit 0x100, so the result holds
                    // null, not the default false.
                    preferredContact = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                  }
                9 -> {
                    editable = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                  }
                -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  // Skipping both parts keeps the reader positioned on the next key, so unknown
                  // fields do not break parsing.
                  reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<ApiContactField> = this.constructorRef ?:
            ApiContactField::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, ApiContactType::class.java,
                String::class.java, String::class.java, ApiLocalizedValue::class.java,
                String::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            organizationId ?: throw Util.missingProperty("organizationId", "organizationId",
                reader),
            userId ?: throw Util.missingProperty("userId", "userId", reader),
            type,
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

    override fun toJson(writer: JsonWriter, value: ApiContactField?) {
        // Only non-null values are written; wrapping with nullSafe() handles null by writing JSON
        // null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("organizationId")
        stringAdapter.toJson(writer, value.organizationId)
        writer.name("userId")
        stringAdapter.toJson(writer, value.userId)
        writer.name("type")
        nullableApiContactFieldTypeAdapter.toJson(writer, value.type)
        writer.name("contactId")
        nullableStringAdapter.toJson(writer, value.contactId)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("title")
        nullableApiLocalizedValueAdapter.toJson(writer, value.title)
        writer.name("iconUrl")
        nullableStringAdapter.toJson(writer, value.iconUrl)
        writer.name("preferredContact")
        // Null values are handed to the writer, whose serializeNulls setting decides whether the
        // key is emitted.
        nullableBooleanAdapter.toJson(writer, value.preferredContact)
        writer.name("editable")
        nullableBooleanAdapter.toJson(writer, value.editable)
        writer.endObject()
    }

    /**
     * 37 is exactly the length of "GeneratedJsonAdapter(ApiContactField)", 21 + 15 + 1 characters.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ApiContactField").append(')')
    }
}
