/*
 * Reads and writes ApiWidgetImageGalleryGetResponse as JSON through Moshi, delegating each
 * property to its own adapter. fromJson fills locals from the object's keys and clears bits in a
 * mask for each defaulted parameter it sees. It then invokes the reflectively found Kotlin
 * defaults constructor, which is cached after the first lookup. toJson always emits cursor, more
 * and items in that order.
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

class ApiWidgetImageGalleryGetResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiWidgetImageGalleryGetResponse>() {

    /**
     * The position of each name is the index selectName returns, so the when branches 0, 1 and 2
     * depend on this exact order.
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
     * Requesting the parameterized type List<ApiLocalizedDocument> gets a list adapter that
     * decodes every element as a document; "items" is the name reported in errors.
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
     * 54 is the exact string length: 21 for the prefix, 32 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("ApiWidgetImageGalleryGetResponse").append(')')
    }

    /**
     * Volatile so that a cached constructor written by one thread is seen by the others; it is
     * null before the first parse.
     */
    @Volatile
    private var constructorRef:
        Constructor<ApiWidgetImageGalleryGetResponse>? = null

    override fun fromJson(reader: JsonReader): ApiWidgetImageGalleryGetResponse {
        // Cleared bits mark optional parameters that were present in the JSON
        var constructorMask = -1
        var cursor: String? = null
        var hasMore: Boolean? = null
        var items: List<ApiLocalizedDocument>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A key not in options is skipped with its value, so fields this class doesn't
                    // declare are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    cursor = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0, cursor's slot; a JSON null still clears it, so the null read
                    // here is used instead of the default.
                    constructorMask = constructorMask and 0xfffffffe.toInt()
                }
                // hasMore is required, so its bit 1 is never cleared; a JSON null throws here, and
                // an absent key throws when the object is built.
                1 -> hasMore = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hasMore", "more", reader)
                2 -> {
                    items = nullableListOfApiLocalizedDocumentAdapter.fromJson(reader)
                    // Clears bit 2 for items; if only items arrives the mask becomes 0xfffffffb
                    // (-5), and bit 0 stays set so cursor gets its default.
                    constructorMask = constructorMask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // The defaults constructor's signature is the three properties followed by the int mask
        // and a marker class; the lookup is skipped once a constructor is cached.
        val localConstructor: Constructor<ApiWidgetImageGalleryGetResponse> =
            this.constructorRef ?: ApiWidgetImageGalleryGetResponse::class.java.getDeclaredConstructor(
                String::class.java, Boolean::class.javaPrimitiveType,
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // null goes in the marker position; parameters whose mask bit is still set get their
        // declared default, null here, whatever value is passed.
        return localConstructor.newInstance(
            cursor,
            hasMore ?: throw Util.missingProperty("hasMore", "more", reader),
            items,
            constructorMask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiWidgetImageGalleryGetResponse?) {
        // A generated adapter refuses null values; wrap it with nullSafe() to allow them.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All three names are written even for null values; the writer's serializeNulls setting
        // decides whether null entries appear in the output.
        writer.name("cursor")
        nullableStringAdapter.toJson(writer, value.cursor)
        writer.name("more")
        booleanAdapter.toJson(writer, value.hasMore)
        writer.name("items")
        nullableListOfApiLocalizedDocumentAdapter.toJson(writer, value.items)
        writer.endObject()
    }
}
