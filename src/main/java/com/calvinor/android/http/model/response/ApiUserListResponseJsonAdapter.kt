/*
 * Moshi adapter for ApiUserListResponse that honors the Kotlin default parameter values of its
 * four properties. fromJson reads keys in any order into locals and records in a bit mask which
 * properties were present, then calls, by reflection, the constructor Kotlin generates for default
 * arguments, letting it fill in defaults for unset bits. toJson writes all four keys in a fixed
 * order with the shared delegate adapters.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiUser
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ``` kotlin
 * data class ApiUserListResponse (
 *   @Json(name = "callId")
 *   val callId: String? = null,
 *   @Json(name = "cursor")
 *   val cursor: String? = null,
 *   @Json(name = "more")
 *   val hasMore: kotlin.Boolean? = null,
 *   @Json(name = "items")
 *   val userList: List<ApiUser>? = null
 * ) : ApiResponse
 * ```
 */
class ApiUserListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiUserListResponse>() {

    @Volatile
    private var constructorRef: Constructor<ApiUserListResponse>? = null

    /**
     * Order fixes selectName's indices: 0 callId, 1 cursor, 2 more, 3 items.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "cursor", "more",
        "items")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "callId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "hasMore")

    private val nullableListOfApiUserAdapter: JsonAdapter<List<ApiUser>?> =
        moshi.adapter<List<ApiUser>?>(Types.newParameterizedType(List::class.java,
            ApiUser::class.java), emptySet(), "userList")

    override fun fromJson(reader: JsonReader): ApiUserListResponse = reader.run {

        // Bit n set means parameter n takes its default; starting at -1 sets all bits. Reading
        // callId and more clears bits 0 and 2, leaving 0xfffffffa, so cursor and userList use
        // their defaults.
        var mask0 = -1
        var callId: String? = null
        var cursor: String? = null
        var hasMore: Boolean? = null
        var userList: List<ApiUser>? = null

        beginObject()
        while (hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // Each read clears its bit so the constructor uses the read value instead of the default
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
                    userList = nullableListOfApiUserAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        endObject()
        // The looked-up signature is the four properties, an int mask and the default-constructor
        // marker type; it must match the class's constructor parameters or the lookup fails.
        val localConstructor: Constructor<ApiUserListResponse> = constructorRef
            ?: ApiUserListResponse::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Boolean::class.javaObjectType, List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // The trailing null fills the marker parameter. Since every default is null, an absent key
        // and an explicit JSON null give the same result here.
        localConstructor.newInstance(
            callId,
            cursor,
            hasMore,
            userList,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiUserListResponse?) {
        // Null values are rejected; wrap the adapter with nullSafe() to write them.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("callId")
            nullableStringAdapter.toJson(writer, value.callId)
            name("cursor")
            nullableStringAdapter.toJson(writer, value.cursor)
            name("more")
            nullableBooleanAdapter.toJson(writer, value.hasMore)
            name("items")
            nullableListOfApiUserAdapter.toJson(writer, value.userList)
            endObject()
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiUserListResponse)"

}
