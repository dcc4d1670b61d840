/*
 * Converts ApiProfileField to and from a JSON object by hand, in the form of a Moshi generated
 * adapter. fromJson matches each key against options and reads it with the adapter for that
 * property's type. For each optional property it sees, it clears a bit in a mask, then builds the
 * object through the reflective default-argument constructor so that absent optional properties
 * get their declared defaults. toJson writes all ten properties in declaration order. The order of
 * options, the mask bits and the constructor's parameter list must all follow ApiProfileField's
 * constructor.
 */
package com.calvinor.android.http.model

import com.calvinor.android.features.user.directory.data.model.ApiFieldType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * Matcher for the api to convert json to ApiProfileField
 */
class ApiProfileFieldJsonAdapter(moshi: Moshi) : JsonAdapter<ApiProfileField>() {

    /**
     * Each name's position here is the index selectName returns, so the when branches in fromJson
     * depend on this exact order. A name not listed yields -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id", "organizationId", "userId", "type", "metadataLibraryId", "value", "values", "title", "iconUrl", "editable")

    /**
     * One adapter serves id, organizationId and userId. It is non-null typed, so fromJson checks
     * its result and rejects a JSON null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableApiProfileFieldTypeAdapter: JsonAdapter<ApiFieldType?> = moshi.adapter(ApiFieldType::class.java, emptySet(), "type")

    /**
     * Reused for both metadataLibraryId and iconUrl.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "metadataLibraryId")

    /**
     * Reused for both value and title.
     */
    private val nullableApiLocalizedValueAdapter: JsonAdapter<ApiLocalizedValue?> = moshi.adapter(ApiLocalizedValue::class.java, emptySet(), "value")

    private val nullableListOfApiLocalizedValueAdapter: JsonAdapter<List<ApiLocalizedValue>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ApiLocalizedValue::class.java),
        emptySet(),
        "values")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "editable")

    @Volatile
    private var constructorRef: Constructor<ApiProfileField>? = null

    override fun toString(): String {
        // 37 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 15 for
        // the class name and 1 for the closing parenthesis.
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("ApiProfileField").append(')')
        }
    }

    @Suppress("MagicNumber")
    override fun fromJson(reader: JsonReader): ApiProfileField {
        var id: String? = null
        var organizationId: String? = null
        var userId: String? = null
        var type: ApiFieldType? = null
        var metadataLibraryId: String? = null
        var value: ApiLocalizedValue? = null
        var values: List<ApiLocalizedValue>? = null
        var title: ApiLocalizedValue? = null
        var iconUrl: String? = null
        var editable: Boolean? = null

        // All bits start set, meaning "use the default". Each optional property that is read
        // clears its bit, which is its parameter position. If only "value" and "editable" appear,
        // bits 0x20 and 0x200 are cleared, so mask becomes 0xFFFFFDDF and metadataLibraryId,
        // values, title and iconUrl take their defaults.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present but null id fails here with unexpectedNull. An absent id is caught
                    // later by missingProperty.
                    id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                }
                1 -> {
                    organizationId = stringAdapter.fromJson(reader)
                            ?: throw unexpectedNull("organizationId", "organizationId", reader)
                }
                2 -> {
                    userId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("userId", "userId", reader)
                }
                3 -> {
                    // type clears no mask bit because its parameter has no default. If the key is
                    // absent, it is passed as null.
                    type = nullableApiProfileFieldTypeAdapter.fromJson(reader)
                }
                4 -> {
                    metadataLibraryId = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 4 tells the constructor to use the parsed value, even a parsed
                    // null, instead of the default.
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    value = nullableApiLocalizedValueAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    values = nullableListOfApiLocalizedValueAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    title = nullableApiLocalizedValueAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    iconUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    editable = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
            }
        }
        reader.endObject()
        // The argument types must match ApiProfileField's parameters in order, followed by the Int
        // mask and the marker. Otherwise getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor = constructorRef ?: ApiProfileField::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, ApiFieldType::class.java, String::class.java, ApiLocalizedValue::class.java, List::class.java, ApiLocalizedValue::class.java, String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it
        }
        // Required properties are checked here, after the whole object is read, so a missing one
        // is reported whatever the key order.
        return localConstructor.newInstance(id ?: throw missingProperty("id", "id", reader), organizationId ?: throw missingProperty("organizationId", "organizationId", reader), userId
                ?: throw missingProperty("userId", "userId", reader), type, metadataLibraryId, value, values, title, iconUrl, editable, mask, /* DefaultConstructorMarker */ null)
    }

    override fun toJson(writer: JsonWriter, value: ApiProfileField?) {
        // A null root is rejected. Wrapping the adapter with nullSafe() writes JSON null instead.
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
        nullableApiProfileFieldTypeAdapter.toJson(writer, value.type)
        writer.name("metadataLibraryId")
        nullableStringAdapter.toJson(writer, value.metadataLibraryId)
        writer.name("value")
        nullableApiLocalizedValueAdapter.toJson(writer, value.value)
        writer.name("values")
        nullableListOfApiLocalizedValueAdapter.toJson(writer, value.values)
        writer.name("title")
        nullableApiLocalizedValueAdapter.toJson(writer, value.title)
        writer.name("iconUrl")
        nullableStringAdapter.toJson(writer, value.iconUrl)
        writer.name("editable")
        nullableBooleanAdapter.toJson(writer, value.editable)
        writer.endObject()
    }
}
