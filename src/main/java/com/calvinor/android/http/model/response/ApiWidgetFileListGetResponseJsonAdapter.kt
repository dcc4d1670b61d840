/*
 * Converts ApiWidgetFileListGetResponse to and from JSON with Moshi, using one delegate adapter
 * per property. fromJson reads the object's keys into locals and records in a bit mask which
 * defaulted parameters were present. It then builds the result through the Kotlin defaults
 * constructor, which it finds by reflection once and caches. toJson writes the three keys in a
 * fixed order.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiLocalizedDocument
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiWidgetFileListGetResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiWidgetFileListGetResponse>() {

    /**
     * selectName returns the index into this list, so 0 is cursor, 1 is more and 2 is items in the
     * when below; reordering these strings means reordering those branches too.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("cursor", "more", "items")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "cursor"
        )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "hasMore"
    )

    /**
     * The parameterized List<ApiLocalizedDocument> type makes Moshi supply a list adapter that
     * reads each element with the document adapter; the last argument is the property name used in
     * error messages.
     */
    private val nullableListOfApiLocalizedDocumentAdapter:
        JsonAdapter<List<ApiLocalizedDocument>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ApiLocalizedDocument::class.java
            ),
            emptySet(),
            "items"
        )

    /**
     * Capacity 50 is the exact length: 21 characters for the prefix, 28 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("ApiWidgetFileListGetResponse").append(')')
    }

    /**
     * Volatile, so a constructor looked up on one thread is visible to others; it stays null until
     * the first fromJson.
     */
    @Volatile
    private var constructorRef:
        Constructor<ApiWidgetFileListGetResponse>? = null

    override fun fromJson(reader: JsonReader): ApiWidgetFileListGetResponse {
        // Cleared bits mark optional parameters that were present in the JSON
        var constructorMask = -1
        var cursor: String? = null
        var hasMore: Boolean? = null
        var items: List<ApiLocalizedDocument>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys have both name and value skipped, so extra fields in the JSON
                    // don't fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    cursor = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0, which is cursor's slot; an explicit JSON null also clears it,
                    // so that null is passed rather than the default.
                    constructorMask = constructorMask and 0xfffffffe.toInt()
                }
                // Bit 1 is hasMore's slot, but it has no default, so no bit is cleared; an
                // explicit null fails here, while a missing key fails at construction.
                1 -> hasMore = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hasMore", "more", reader)
                2 -> {
                    items = nullableListOfApiLocalizedDocumentAdapter.fromJson(reader)
                    // Clears bit 2 for items; with cursor and items both present the mask goes
                    // from -1 to 0xfffffffa (-6), leaving set only the slots the constructor must
                    // default.
                    constructorMask = constructorMask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // The synthetic defaults constructor takes the three properties, then the int mask and a
        // marker type; the lookup runs only while no constructor is cached.
        val localConstructor: Constructor<ApiWidgetFileListGetResponse> =
            this.constructorRef ?: ApiWidgetFileListGetResponse::class.java.getDeclaredConstructor(
                String::class.java, Boolean::class.javaPrimitiveType,
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Passes null as the marker; for each parameter whose bit is still set, the constructor
        // ignores the given value and uses the declared default, null here.
        return localConstructor.newInstance(
            cursor,
            hasMore ?: throw Util.missingProperty("hasMore", "more", reader),
            items,
            constructorMask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiWidgetFileListGetResponse?) {
        // Generated adapters reject a null value; callers that need null support wrap this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each key is written even when its value is null; whether nulls appear in the output
        // depends on the writer's serializeNulls setting.
        writer.name("cursor")
        nullableStringAdapter.toJson(writer, value.cursor)
        writer.name("more")
        booleanAdapter.toJson(writer, value.hasMore)
        writer.name("items")
        nullableListOfApiLocalizedDocumentAdapter.toJson(writer, value.items)
        writer.endObject()
    }
}
