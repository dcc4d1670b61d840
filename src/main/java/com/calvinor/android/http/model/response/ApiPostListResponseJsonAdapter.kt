/*
 * Converts ApiPostListResponse to and from JSON with the keys "callId", "cursor", "more" and
 * "items", each optional and each allowed to be null. fromJson collects whatever keys appear and
 * records in a bit mask which ones it saw. It then builds the object through the synthetic
 * defaults constructor, so unseen fields take their declared defaults. That constructor is found
 * by reflection on first use and cached in constructorRef.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiPost
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [ApiPostListResponse].
 */
internal class ApiPostListResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiPostListResponse>() {

    // Cached lookup of the synthetic defaults constructor.
    @Volatile
    private var constructorRef: Constructor<ApiPostListResponse>? = null

    /**
     * Option indexes 0 to 3 are the when branches below and the bit positions cleared in mask.
     */
    private val options = JsonReader.Options.of("callId", "cursor", "more", "items")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "callId")

    /**
     * javaObjectType asks for boxed Boolean, so a JSON null maps to a null hasMore.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasMore")

    private val nullableListOfApiPostAdapter: JsonAdapter<List<ApiPost>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ApiPost::class.java),
            emptySet(),
            "items"
        )

    override fun fromJson(reader: JsonReader): ApiPostListResponse {
        reader.beginObject()

        var callId: String? = null
        var cursor: String? = null
        var hasMore: Boolean? = null
        var items: List<ApiPost>? = null

        // mask starts with every bit set, meaning every parameter uses its default. Reading a key
        // clears its bit, even when the value read is null.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    callId = nullableStringAdapter.fromJson(reader)
                    // Example: a body with only cursor and items gives -1 & ~2 & ~8 = 0xFFFFFFF5,
                    // so callId and hasMore (bits 0 and 2) fall back to defaults.
                    mask = mask and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    cursor = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    hasMore = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    items = nullableListOfApiPostAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // The parameter list must match the defaults constructor: the four properties in
        // declaration order, then the int mask and the marker. Adding a property means changing
        // this list, the options and the bits together.
        val constructor = this.constructorRef ?: ApiPostListResponse::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Boolean::class.javaObjectType,
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // The trailing null fills the marker parameter.
        return constructor.newInstance(callId, cursor, hasMore, items, mask, null)
    }

    override fun toJson(
        writer: JsonWriter,
        value: ApiPostListResponse?
    ) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        // All four keys are written in a fixed order. Null properties still reach nullValue, so
        // whether their keys appear depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("callId")
        nullableStringAdapter.toJson(writer, value.callId)

        writer.name("cursor")
        nullableStringAdapter.toJson(writer, value.cursor)

        writer.name("more")
        nullableBooleanAdapter.toJson(writer, value.hasMore)

        writer.name("items")
        nullableListOfApiPostAdapter.toJson(writer, value.items)

        writer.endObject()
    }

    override fun toString(): String {
        // 41 = 21-character prefix + 19-character type name + 1.
        return buildString(41) {
            append("GeneratedJsonAdapter(")
                .append("ApiPostListResponse")
                .append(')')
        }
    }
}
