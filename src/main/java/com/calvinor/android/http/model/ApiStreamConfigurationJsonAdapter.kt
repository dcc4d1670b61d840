/*
 * Moshi JsonAdapter for ApiStreamConfiguration. fromJson matches each key against a fixed name
 * table and reads the value into a local. For the three identifier properties it also clears that
 * property's bit in a mask. It then builds the object through Kotlin's synthetic default-argument
 * constructor, which it finds by reflection once and caches. toJson writes the eight properties
 * under the same JSON names.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.util.date.Instant
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
public class ApiStreamConfigurationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiStreamConfiguration>() {
    public override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ApiStreamConfiguration").append(')')
    }

    /**
     * selectName returns the index of the matched name in this list, so the when branches 0 to 7
     * in fromJson depend on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uid", "uuid", "limit",
            "createdAt", "label", "priority", "viewMode")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "_id")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "contentLimit")

    /**
     * Typed nullable even though creationDate is not, so fromJson checks for a JSON null itself
     * and reports it with the property and JSON names.
     */
    private val instantAdapter: JsonAdapter<Instant?> = moshi.adapter(Instant::class.java,
            emptySet(), "creationDate")

    private val localizedStringAdapter: JsonAdapter<LocalizedString?> =
            moshi.adapter(LocalizedString::class.java, emptySet(), "label")

    private val nullableApiViewModeAdapter: JsonAdapter<WidgetLayout?> =
            moshi.adapter(WidgetLayout::class.java, emptySet(), "viewMode")

    @Volatile
    private var constructorRef: Constructor<ApiStreamConfiguration>? = null

    public override fun fromJson(reader: JsonReader): ApiStreamConfiguration {
        var _id: String? = null
        var uid: String? = null
        var uuid: String? = null
        var contentLimit: Int? = null
        var creationDate: Instant? = null
        var label: LocalizedString? = null
        var priority: Int? = null
        var viewMode: WidgetLayout? = null
        // A set bit tells the constructor to use the default value of that parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    _id = nullableStringAdapter.fromJson(reader)
                    // Only the three identifier properties clear mask bits (bits 0, 1 and 2), as
                    // the only ones with defaults. Example: a body with only "uid" gives -1 and
                    // 0xfffffffd = ...11111101. The constructor keeps the read uid and uses
                    // defaults for _id and uuid. An explicit JSON null still clears the bit, so
                    // the null read is passed.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> contentLimit = nullableIntAdapter.fromJson(reader)
                // A "createdAt" key holding null throws here. An absent key is caught later, when
                // the constructor arguments are built.
                4 -> creationDate = instantAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("creationDate", "createdAt", reader)
                5 -> label = localizedStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("label", "label", reader)
                6 -> priority = nullableIntAdapter.fromJson(reader)
                7 -> viewMode = nullableApiViewModeAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Signature of the synthetic constructor: the eight properties in declaration order, then
        // the Int mask and the DefaultConstructorMarker. It must match the primary constructor's
        // parameter types.
        val localConstructor: Constructor<ApiStreamConfiguration> = this.constructorRef
                ?: ApiStreamConfiguration::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, Int::class.javaObjectType,
                Instant::class.java, LocalizedString::class.java, Int::class.javaObjectType,
                WidgetLayout::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // creationDate and label throw missingProperty if their keys never appeared. contentLimit,
        // priority and viewMode stay null when absent.
        return localConstructor.newInstance(
            _id,
            uid,
            uuid,
            contentLimit,
            creationDate ?: throw Util.missingProperty("creationDate", "createdAt",
                    reader),
            label ?: throw Util.missingProperty("label", "label", reader),
            priority,
            viewMode,
            mask0,
            /* DefaultConstructorMarker */ null
        )
    }

    /**
     * Non-null values only. Callers needing null output wrap this adapter with nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value: ApiStreamConfiguration?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value._id)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value._uid)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value._uuid)
        writer.name("limit")
        nullableIntAdapter.toJson(writer, value.contentLimit)
        writer.name("createdAt")
        instantAdapter.toJson(writer, value.creationDate)
        writer.name("label")
        localizedStringAdapter.toJson(writer, value.label)
        writer.name("priority")
        nullableIntAdapter.toJson(writer, value.priority)
        writer.name("viewMode")
        nullableApiViewModeAdapter.toJson(writer, value.viewMode)
        writer.endObject()
    }
}
