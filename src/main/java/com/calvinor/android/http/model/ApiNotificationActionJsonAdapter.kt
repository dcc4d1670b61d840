/*
 * Reads and writes ApiNotificationAction as a JSON object keyed "id", "uid", "uuid", "createdAt",
 * "senderDetails" and "status". fromJson keeps the last value seen for each known key and skips
 * the rest. It tracks in mask0 which of the three defaulted id strings were present, then builds
 * the object through the cached Kotlin default-arguments constructor. createdAt must be present
 * and non-null, while senderDetails and status may be missing or null. toJson writes all six keys
 * in the same order.
 */
package com.calvinor.android.http.model

import com.calvinor.android.util.date.Instant
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiNotificationActionJsonAdapter(moshi: Moshi) : JsonAdapter<ApiNotificationAction>() {
    @Volatile
    private var constructorRef: Constructor<ApiNotificationAction>? = null
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uid", "uuid", "createdAt", "senderDetails", "status")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "_id")
    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(),
            "creationDate")
    private val nullableApiUserAdapter: JsonAdapter<ApiUser?> = moshi.adapter(ApiUser::class.java, emptySet(),
            "sender")
    private val nullableApiStatusAdapter: JsonAdapter<ContentStatus?> = moshi.adapter(ContentStatus::class.java, emptySet(),
            "status")

    override fun toString(): String = "GeneratedJsonAdapter(ApiNotificationAction)"

    override fun fromJson(reader: JsonReader): ApiNotificationAction {
        var result0: String? = null
        var result1: String? = null
        var result2: String? = null
        var result3: Instant? = null
        var result4: ApiUser? = null
        var result5: ContentStatus? = null
        // Bits 0, 1 and 2 stand for _id, _uid and _uuid, which are the only parameters with
        // defaults; a bit that is still set makes the constructor use that default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when(reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    result0 = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    result1 = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    result2 = this.nullableStringAdapter.fromJson(reader)
                    // Example: a body with "id" and "uuid" clears bits 0 and 2, which leaves mask0
                    // as 0xFFFFFFFA, so only _uid takes its default.
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    result3 = this.instantAdapter.fromJson(reader)
                    // An explicit JSON null for createdAt fails here, while a missing createdAt
                    // key fails only below, when the constructor arguments are built.
                    if (result3 == null) {
                        throw Util.unexpectedNull("creationDate", "createdAt", reader)
                    }
                }
                // sender and status have no defaults, so no mask bit is cleared for them; a
                // missing key passes null, which their nullable parameters accept.
                4 -> {
                    result4 = this.nullableApiUserAdapter.fromJson(reader)
                }
                5 -> {
                    result5 = this.nullableApiStatusAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // The lookup uses the six property types followed by the int mask and the marker type; the
        // result is stored for later calls.
        val localConstructor = this.constructorRef ?:
            ApiNotificationAction::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Instant::class.java, ApiUser::class.java, ContentStatus::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // If createdAt never appeared, result3 is still null, so missingProperty is thrown before
        // any instance is created.
        return localConstructor.newInstance(result0, result1, result2, result3 ?: throw Util.missingProperty("creationDate", "createdAt", reader), result4, result5, mask0,
                null)
    }

    override fun toJson(writer: JsonWriter, value: ApiNotificationAction?) {
        // Callers that need to write a null must wrap this adapter with nullSafe(), as the message
        // says.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.nullableStringAdapter.toJson(writer, value._id)
        writer.name("uid")
        this.nullableStringAdapter.toJson(writer, value._uid)
        writer.name("uuid")
        this.nullableStringAdapter.toJson(writer, value._uuid)
        writer.name("createdAt")
        this.instantAdapter.toJson(writer, value.creationDate)
        writer.name("senderDetails")
        this.nullableApiUserAdapter.toJson(writer, value.sender)
        writer.name("status")
        this.nullableApiStatusAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}
