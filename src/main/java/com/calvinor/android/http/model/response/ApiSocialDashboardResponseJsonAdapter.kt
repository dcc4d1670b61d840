/*
 * Serializes ApiSocialDashboardResponse to and from JSON with keys "callId", "cursor", "more" and
 * "items". One String adapter serves both string fields, alongside Boolean and list adapters from
 * the Moshi instance. fromJson records each key it sees as a cleared bit in mask0, then hands
 * values and mask to the reflectively found default-arguments constructor, cached after the first
 * call; toJson writes the four keys in the same order.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiSocialDashboardItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiSocialDashboardResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSocialDashboardResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "cursor", "more",
        "items")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "callId")

    /**
     * javaObjectType asks for the boxed Boolean so a JSON null can be read as null rather than
     * failing as a primitive.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "hasMore")

    private val nullableListOfApiSocialDashboardItemAdapter: JsonAdapter<List<ApiSocialDashboardItem>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiSocialDashboardItem::class.java),
            emptySet(), "items")

    @Volatile
    private var constructorRef: Constructor<ApiSocialDashboardResponse>? = null

    override fun fromJson(reader: JsonReader): ApiSocialDashboardResponse {
        var callId: String? = null
        var cursor: String? = null
        var hasMore: Boolean? = null
        var items: List<ApiSocialDashboardItem>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, 0 to 3, or -1 for a name not listed
            // there.
            when (reader.selectName(options)) {
                0 -> {
                    callId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    cursor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    hasMore = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    items = nullableListOfApiSocialDashboardItemAdapter.fromJson(reader)
                    // Bits 0 to 3 follow parameter order; for input with "cursor" and "items"
                    // only, mask0 ends as 0xfffffff5, so callId and hasMore take their defaults.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<ApiSocialDashboardResponse> = this.constructorRef ?:
            ApiSocialDashboardResponse::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Boolean::class.javaObjectType, List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // The trailing null fills the DefaultConstructorMarker slot, which only serves to keep
        // this synthetic signature distinct.
        return localConstructor.newInstance(callId, cursor, hasMore, items, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ApiSocialDashboardResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("callId")
        nullableStringAdapter.toJson(writer, value.callId)
        writer.name("cursor")
        nullableStringAdapter.toJson(writer, value.cursor)
        // The Kotlin property hasMore is written under its JSON name "more"; null values are
        // written or dropped according to the writer's serializeNulls setting.
        writer.name("more")
        nullableBooleanAdapter.toJson(writer, value.hasMore)
        writer.name("items")
        nullableListOfApiSocialDashboardItemAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("ApiSocialDashboardResponse").append(')')
            }
}
