/*
 * Reads and writes ApiUserSimpleListResponse JSON using Moshi adapters for nullable strings, a
 * nullable Boolean and a list of ApiUserSimple. fromJson records which of the four known keys
 * appeared in a bitmask. It then builds the object through Kotlin's default-argument constructor,
 * found by reflection and cached, so absent fields take their declared defaults. toJson writes all
 * four keys in a fixed order.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiUserSimple
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiUserSimpleListResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiUserSimpleListResponse>() {
    /**
     * The index order here (callId 0, nextCursor 1, more 2, items 3) matches both the when
     * branches and the mask bits cleared in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "nextCursor", "more",
            "items")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "callId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "hasMore")

    private val nullableListOfApiUserSimpleAdapter:
            JsonAdapter<List<ApiUserSimple>?> =
            moshi.adapter<List<ApiUserSimple>?>(Types.newParameterizedType(List::class.java,
            ApiUserSimple::class.java), emptySet(), "userList")

    @Volatile
    private var constructorRef: Constructor<ApiUserSimpleListResponse>? = null

    override fun fromJson(reader: JsonReader): ApiUserSimpleListResponse {
        var _reader = reader
        var callId: String? = null
        var cursor: String? = null
        var hasMore: Boolean? = null
        var userList: List<ApiUserSimple>? = null
        // Every set bit means that parameter takes its default. Each key read clears its own bit:
        // callId bit 0, nextCursor bit 1, more bit 2, items bit 3.
        var mask1 = -1
        _reader.beginObject()
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                0 -> {
                    callId = nullableStringAdapter.fromJson(_reader)
                    // Example: if only "items" is read, mask1 becomes -1 and 0xfffffff7 =
                    // 0xfffffff7, so userList comes from JSON and the other three use their
                    // defaults. Since those defaults are null, an explicit JSON null and an absent
                    // key give the same result.
                    mask1 = mask1 and 0xfffffffe.toInt()
                }
                1 -> {
                    cursor = nullableStringAdapter.fromJson(_reader)
                    mask1 = mask1 and 0xfffffffd.toInt()
                }
                2 -> {
                    hasMore = nullableBooleanAdapter.fromJson(_reader)
                    mask1 = mask1 and 0xfffffffb.toInt()
                }
                3 -> {
                    userList = nullableListOfApiUserSimpleAdapter.fromJson(_reader)
                    mask1 = mask1 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // The parameter list must match the synthetic default-argument constructor: the four
        // properties, then the int mask, then the marker type.
        val localConstructor: Constructor<ApiUserSimpleListResponse> = constructorRef
                ?: ApiUserSimpleListResponse::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Boolean::class.javaObjectType, List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // The trailing null fills the marker parameter, which exists only to set this
        // constructor's signature apart.
        return localConstructor.newInstance(
            callId,
            cursor,
            hasMore,
            userList,
            mask1,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiUserSimpleListResponse?) {
        // Null is rejected here; callers that need to write null must use nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Null fields are passed to the nullable adapters, which emit them as JSON null through
        // the writer.
        writer.beginObject()
        writer.name("callId")
        nullableStringAdapter.toJson(writer, value.callId)
        writer.name("nextCursor")
        nullableStringAdapter.toJson(writer, value.cursor)
        writer.name("more")
        nullableBooleanAdapter.toJson(writer, value.hasMore)
        writer.name("items")
        nullableListOfApiUserSimpleAdapter.toJson(writer, value.userList)
        writer.endObject()
    }

    public override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("ApiUserSimpleListResponse").append(')')
    }
}
