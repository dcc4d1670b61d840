/*
 * Converts ApiComponent to and from a JSON object with eight optional keys, handing each value to
 * a Moshi adapter resolved once in the constructor. fromJson collects whichever keys appear and
 * records in a bit mask which ones were seen. It then builds the object through the Kotlin
 * defaults constructor, so absent keys take the class's own defaults. toJson writes all eight keys
 * in a fixed order, and the reflected constructor is looked up on the first read and cached.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiComponentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiComponent>() {
    /**
     * selectName returns a key's position in this list, so the order must match the when branches
     * in fromJson; a key not listed gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uid", "uuid", "cells",
        "properties", "title", "type", "widgetType")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "_id")
    private val nullableListOfApiCellAdapter: JsonAdapter<List<ApiCell>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ApiCell::class.java),
            emptySet(), "cells")
    private val nullableApiPropertiesAdapter: JsonAdapter<ApiProperties?> =
            moshi.adapter(ApiProperties::class.java, emptySet(), "properties")
    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
            moshi.adapter(LocalizedString::class.java, emptySet(), "title")
    private val nullableTypeAdapter: JsonAdapter<ApiComponent.ComponentType?> =
            moshi.adapter(ApiComponent.ComponentType::class.java, emptySet(), "type")
    private val nullableWidgetTypeAdapter: JsonAdapter<ApiComponent.WidgetType?> =
            moshi.adapter(ApiComponent.WidgetType::class.java, emptySet(), "widgetType")

    @Volatile
    private var constructorRef: Constructor<ApiComponent>? = null

    override fun fromJson(reader: JsonReader): ApiComponent {
        var id: String? = null
        var uid: String? = null
        var uuid: String? = null
        var cells: List<ApiCell>? = null
        var properties: ApiProperties? = null
        var title: LocalizedString? = null
        var type: ApiComponent.ComponentType? = null
        var widgetType: ApiComponent.WidgetType? = null
        // Starts with every bit set, and each key read clears its bit (id 1, uid 2, up to
        // widgetType 128); set bits tell the defaults constructor to use the default for that
        // parameter. For example, {"id":"a","cells":[]} leaves -1 and not 1 and not 8 = -10.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null still clears the bit, so the property becomes null
                    // rather than its default; a repeated key overwrites the earlier value.
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    cells = nullableListOfApiCellAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    properties = nullableApiPropertiesAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    title = nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    type = nullableTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    widgetType = nullableWidgetTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be consumed, or the next hasNext would find
                    // the orphaned value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<ApiComponent> = this.constructorRef ?:
            ApiComponent::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, List::class.java, ApiProperties::class.java,
                LocalizedString::class.java, ApiComponent.ComponentType::class.java,
                ApiComponent.WidgetType::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the DefaultConstructorMarker slot, and mask0 picks which
        // arguments are replaced by defaults.
        return localConstructor.newInstance(id, uid, uuid, cells, properties, title, type,
                widgetType, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ApiComponent?) {
        // Wrapping this adapter with nullSafe() writes a null value as JSON null instead of
        // reaching this throw.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // Reads the _id, _uid and _uuid properties but writes them under id, uid and uuid, the
        // names fromJson accepts; whether null values appear depends on the writer's
        // serializeNulls setting.
        nullableStringAdapter.toJson(writer, value._id)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value._uid)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value._uuid)
        writer.name("cells")
        nullableListOfApiCellAdapter.toJson(writer, value.cells)
        writer.name("properties")
        nullableApiPropertiesAdapter.toJson(writer, value.properties)
        writer.name("title")
        nullableLocalizedStringAdapter.toJson(writer, value.title)
        writer.name("type")
        nullableTypeAdapter.toJson(writer, value.type)
        writer.name("widgetType")
        nullableWidgetTypeAdapter.toJson(writer, value.widgetType)
        writer.endObject()
    }

    /**
     * 34 is exactly the length of "GeneratedJsonAdapter(ApiComponent)", 21 + 12 + 1 characters.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ApiComponent").append(')')
    }
}
