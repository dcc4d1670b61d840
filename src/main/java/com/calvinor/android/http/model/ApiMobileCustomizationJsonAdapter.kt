/*
 * Converts ApiMobileCustomization to and from JSON with Moshi. All four properties are optional,
 * so a missing field never causes a throw when reading. Each name found clears its bit in a mask,
 * and the class's default-argument constructor fills defaults for the rest; that constructor is
 * found by reflection and cached. Writing emits all four names in declaration order.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.ApiMobileCustomization.ApiLogo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("NAME_SHADOWING", "DEPRECATION")
class ApiMobileCustomizationJsonAdapter(moshi: Moshi) : JsonAdapter<ApiMobileCustomization>() {
    /**
     * This order fixes the selectName indices 0 to 3 used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("logo", "primaryAsBackground",
            "primaryColor", "secondaryColor")
    private val nullableApiLogoAdapter: JsonAdapter<ApiLogo?> = moshi.adapter<ApiLogo?>(ApiLogo::class.java, emptySet(), "logo")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "primaryAsBackground")
    /**
     * Shared by primaryColor and secondaryColor, since both are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "primaryColor")

    /**
     * Cached after the first read; it is volatile so other threads see the stored constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ApiMobileCustomization>? = null

    override fun fromJson(reader: JsonReader): ApiMobileCustomization {
        // Bits 0 to 3 follow the parameter order, and a set bit means that parameter takes its
        // default.
        var mask0 = -1
        var logo: ApiLogo? = null
        var primaryAsBackground: Boolean? = null
        var primaryColor: String? = null
        var secondaryColor: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For example, JSON holding only logo clears bit 0 and leaves mask0 at -2, so the
                // other three properties take their defaults.
                0 -> {
                    logo = nullableApiLogoAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 0).inv()
                    mask0 = mask0 and 4294967294L.toInt()
                }
                // Bit 1 is cleared here; an explicit null still counts as supplied and passes
                // null.
                1 -> {
                    primaryAsBackground = nullableBooleanAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 1).inv()
                    mask0 = mask0 and 4294967293L.toInt()
                }
                2 -> {
                    primaryColor = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 2).inv()
                    mask0 = mask0 and 4294967291L.toInt()
                }
                // Bit 3 is cleared here; with all four keys present mask0 ends at -16, so no
                // default is used.
                3 -> {
                    secondaryColor = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 3).inv()
                    mask0 = mask0 and 4294967287L.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown names are skipped along with their whole value, nested objects
                    // included.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter list is the four properties, then the mask int and the marker type of the
        // synthetic default-argument constructor.
        @Suppress("UNCHECKED_CAST")
        val constructor = this.constructorRef ?: ApiMobileCustomization::class.java.getDeclaredConstructor(ApiLogo::class.java,
                Boolean::class.javaObjectType, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker slot, which only serves to tell this constructor's
        // signature apart.
        return constructor.newInstance(
                logo,
                primaryAsBackground,
                primaryColor,
                secondaryColor,
                mask0,
                null
        )
    }

    /**
     * Null properties are still named; whether a null appears in the output depends on how the
     * writer handles nulls.
     */
    override fun toJson(writer: JsonWriter, value: ApiMobileCustomization?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("logo")
        nullableApiLogoAdapter.toJson(writer, value.logo)
        writer.name("primaryAsBackground")
        nullableBooleanAdapter.toJson(writer, value.primaryAsBackground)
        writer.name("primaryColor")
        nullableStringAdapter.toJson(writer, value.primaryColor)
        writer.name("secondaryColor")
        nullableStringAdapter.toJson(writer, value.secondaryColor)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ApiMobileCustomization").append(')')
    }
}
