/*
 * Converts ApiCell to and from JSON. It reads the optional components key and records whether it
 * appeared in a bit mask. It then builds the cell through a constructor looked up once by
 * reflection, which lets the Kotlin default apply only when the key was absent. toJson always
 * writes the components key.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiCellJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiCell>() {

    private val options: JsonReader.Options = JsonReader.Options.of("components")

    private val nullableListOfApiComponentAdapter: JsonAdapter<List<ApiComponent>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ApiComponent::class.java),
            emptySet(), "components")

    @Volatile
    private var constructorRef: Constructor<ApiCell>? = null

    override fun fromJson(reader: JsonReader): ApiCell {

        var components: List<ApiComponent>? = null

        reader.beginObject()
        // All bits set means every defaultable parameter uses its default; a bit is cleared only
        // when its key is read.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    components = nullableListOfApiComponentAdapter.fromJson(reader)
                    // Clearing bit 0 marks components as supplied: -1 and 0xfffffffe gives -2, so
                    // even an explicit JSON null is passed through instead of the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        @Suppress("RedundantNullableReturnType")
        val localConstructor: Constructor<ApiCell>? = this.constructorRef
        // The signature is the list parameter, then the int mask, then the default-constructor
        // marker; this is the JVM constructor Kotlin uses to apply parameter defaults selected by
        // the mask.
        val constructorAccessor = localConstructor ?: ApiCell::class.java.getDeclaredConstructor(
            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it}
        // With no components key, the mask stays -1 and the default null is used.
        return constructorAccessor.newInstance(components, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ApiCell?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("components")
        // The key is written even when components is null, so the output has the same shape for
        // every cell.
        nullableListOfApiComponentAdapter.toJson(writer, value.components)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "ApiCell" + ")"
}
