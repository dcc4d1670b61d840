/*
 * Converts ApiLocalizedDocumentProperties to and from JSON with Moshi. fromJson reads "drillable"
 * and "type" and tracks in a bit mask which of them were present. It then builds the object
 * through a cached constructor that applies defaults for absent keys, and toJson writes both keys
 * back.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiLocalizedDocumentPropertiesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiLocalizedDocumentProperties>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "drillable",
        "type"
    )
    /**
     * javaObjectType requests the boxed Boolean adapter, so a JSON null can be read and written.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isDrillable")

    private val nullableApiLocalizedDocumentPropertiesTypeAdapter: JsonAdapter<DriveItemType?> =
        moshi.adapter(DriveItemType::class.java, emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<ApiLocalizedDocumentProperties>? = null

    override fun fromJson(reader: JsonReader): ApiLocalizedDocumentProperties {
        // Bit 0 stands for isDrillable and bit 1 for type. With an empty object the mask stays -1,
        // so isDrillable takes its default of false. With {"drillable": null} bit 0 is cleared to
        // give 0xFFFFFFFE, so isDrillable becomes null instead of false.
        var localMask = -1
        var isDrillable: Boolean? = null
        var type: DriveItemType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    isDrillable = nullableBooleanAdapter.fromJson(reader)
                    localMask = localMask and 0xfffffffe.toInt()
                }
                1 -> {
                    type = nullableApiLocalizedDocumentPropertiesTypeAdapter.fromJson(reader)
                    localMask = localMask and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var localConstructorRef = constructorRef
        if (localConstructorRef == null) {
            // The signature is the two fields, the Int mask and the marker type. It must change
            // together with the data class's parameters, or the lookup throws.
            localConstructorRef =
                ApiLocalizedDocumentProperties::class.java.getDeclaredConstructor(
                    Boolean::class.javaObjectType, DriveItemType::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
            this.constructorRef = localConstructorRef
        }
        return localConstructorRef.newInstance(isDrillable, type, localMask, null)
    }

    /**
     * A null value throws. Both keys are always written, and a null field is emitted as JSON null,
     * subject to the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ApiLocalizedDocumentProperties?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("drillable")
        nullableBooleanAdapter.toJson(writer, value.isDrillable)
        writer.name("type")
        nullableApiLocalizedDocumentPropertiesTypeAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(52) {
            append("GeneratedJsonAdapter(")
            append("ApiLocalizedDocumentProperties")
            append(')')
        }
    }
}
