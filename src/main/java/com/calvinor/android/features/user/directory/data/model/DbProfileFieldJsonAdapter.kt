/*
 * Converts DbProfileField to and from JSON objects keyed by the snake_case field names. fromJson
 * reads each known key through a delegate adapter built once from the Moshi instance, and records
 * in a bitmask which optional keys appeared. It then builds the object through a defaults
 * constructor that it finds by reflection and caches in constructorRef. toJson writes every field
 * in declaration order with the same delegates. Required keys fail on null or absence, and
 * optional ones fall back to the data class defaults.
 */
package com.calvinor.android.features.user.directory.data.model

import com.calvinor.android.database.model.DbLocalizedValue
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DbProfileFieldJsonAdapter(moshi: Moshi) : JsonAdapter<DbProfileField>() {
    /**
     * selectName returns the index of a name in this list, so this order must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id", "organization_id", "user_id",
            "type", "metadata_library_id", "value", "values", "title", "icon_url",
            "editable"
        )

    /**
     * Shared by id, organization_id and user_id; fromJson rejects any JSON null this adapter
     * returns for them.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "id"
    )

    private val dbProfileFieldTypeAdapter: JsonAdapter<ApiFieldType> = moshi.adapter(
        ApiFieldType::class.java,
        emptySet(), "type"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "metadata_library_id"
    )

    /**
     * Used for both value and title.
     */
    private val nullableDbLocalizedValueAdapter: JsonAdapter<DbLocalizedValue?> = moshi.adapter(
        DbLocalizedValue::class.java, emptySet(), "value"
    )

    private val nullableListOfDbLocalizedValueAdapter: JsonAdapter<List<DbLocalizedValue>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, DbLocalizedValue::class.java),
            emptySet(), "values"
        )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(), "editable"
    )

    /**
     * Caches the constructor lookup. Volatile makes a stored reference visible to other threads,
     * but two threads racing may each do the lookup before one of them stores it.
     */
    @Volatile
    private var constructorRef: Constructor<DbProfileField>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "DbProfileField" + ")"
    }

    override fun fromJson(reader: JsonReader): DbProfileField {
        var id: String? = null
        var organizationId: String? = null
        var userId: String? = null
        var type: ApiFieldType? = null
        var metadataLibraryId: String? = null
        var value: DbLocalizedValue? = null
        var values: List<DbLocalizedValue>? = null
        var title: DbLocalizedValue? = null
        var iconUrl: String? = null
        var editable = false
        // Starts with all bits set, and the synthetic constructor treats a set bit as "use the
        // declared default". Reading an optional key clears its bit (bits 4 to 9,
        // metadata_library_id through editable), so the parsed value is used instead. For example,
        // a body whose only optional keys are icon_url and editable ends with mask 0xFFFFFCFF, so
        // metadata_library_id, value, values and title take their defaults.
        var mask = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a required string fails at once with unexpectedNull, before
                    // the missing-key checks that run after the loop.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                }
                1 -> {
                    organizationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "organization_id",
                        "organization_id",
                        reader
                    )
                }
                2 -> {
                    userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "user_id",
                        "user_id",
                        reader
                    )
                }
                3 -> {
                    type = dbProfileFieldTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type",
                        "type",
                        reader
                    )
                }
                4 -> {
                    // A null is accepted here; clearing the bit still passes null, which equals
                    // the default.
                    metadataLibraryId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    value = nullableDbLocalizedValueAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    values = nullableListOfDbLocalizedValueAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    title = nullableDbLocalizedValueAdapter.fromJson(reader)
                    mask = mask and -0x81
                }
                8 -> {
                    iconUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and -0x101
                }
                9 -> {
                    // editable has a default but is not nullable, so an explicit JSON null throws,
                    // while an absent key keeps false through the mask.
                    editable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "editable",
                        "editable",
                        reader
                    )
                    mask = mask and -0x201
                }
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // The parameter list is the ten fields in declaration order, then the int mask and the
            // marker type, which is the shape Kotlin gives a constructor with default arguments.
            localConstructor = DbProfileField::class.java.getDeclaredConstructor(
                String::class.java, String::class.java,
                String::class.java, ApiFieldType::class.java, String::class.java,
                DbLocalizedValue::class.java,
                List::class.java,
                DbLocalizedValue::class.java,
                String::class.java, Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        }
        // Required fields are checked only here, after the whole object is consumed, so an absent
        // id, organization_id, user_id or type throws missingProperty naming that key.
        return localConstructor!!.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            organizationId ?: throw Util.missingProperty(
                "organization_id",
                "organization_id",
                reader
            ),
            userId ?: throw Util.missingProperty("user_id", "user_id", reader),
            type ?: throw Util.missingProperty("type", "type", reader),
            metadataLibraryId,
            value,
            values,
            title,
            iconUrl,
            editable,
            mask,
            /* DefaultConstructorMarker */null
        )
    }

    override fun toJson(writer: JsonWriter, value: DbProfileField?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("organization_id")
        stringAdapter.toJson(writer, value.organization_id)
        writer.name("user_id")
        stringAdapter.toJson(writer, value.user_id)
        writer.name("type")
        dbProfileFieldTypeAdapter.toJson(writer, value.type)
        // Nullable fields are always named here; whether a null value appears in the output
        // depends on the writer's serializeNulls setting.
        writer.name("metadata_library_id")
        nullableStringAdapter.toJson(writer, value.metadata_library_id)
        writer.name("value")
        nullableDbLocalizedValueAdapter.toJson(writer, value.value)
        writer.name("values")
        nullableListOfDbLocalizedValueAdapter.toJson(writer, value.values)
        writer.name("title")
        nullableDbLocalizedValueAdapter.toJson(writer, value.title)
        writer.name("icon_url")
        nullableStringAdapter.toJson(writer, value.icon_url)
        writer.name("editable")
        booleanAdapter.toJson(writer, value.editable)
        writer.endObject()
    }
}
