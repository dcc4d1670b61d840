/*
 * Converts ApiWidgetVideoDataGetResponse to and from JSON with the keys callId, contentId,
 * widgetId and videos. Reading accepts keys in any order, skips unknown ones, rejects a null or
 * missing contentId or widgetId, and records in a bit mask which defaulted parameters appeared.
 * Those parameters are callId and video. The object is then built through Kotlin's
 * default-argument constructor, found once by reflection and cached, so absent keys take their
 * declared defaults.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiWidgetVideoData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiWidgetVideoDataGetResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiWidgetVideoDataGetResponse>() {
    /**
     * Indices 0 to 3 follow this order and must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callId",
        "contentId", "widgetId", "videos")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "callId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "contentId")

    /**
     * The element type is passed explicitly because List alone loses it at runtime.
     */
    private val nullableListOfApiWidgetVideoDataAdapter: JsonAdapter<List<ApiWidgetVideoData>?> =
            moshi.adapter<List<ApiWidgetVideoData>?>(Types.newParameterizedType(List::class.java,
        ApiWidgetVideoData::class.java), emptySet(), "video")

    @Volatile
    private var constructorRef: Constructor<ApiWidgetVideoDataGetResponse>? = null

    override fun fromJson(reader: JsonReader): ApiWidgetVideoDataGetResponse {
        var callId: String? = null
        var contentId: String? = null
        var widgetId: String? = null
        var video: List<ApiWidgetVideoData>? = null
        // Bit n stands for constructor parameter n, and a set bit tells the constructor to use
        // that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    callId = nullableStringAdapter.fromJson(reader)
                    // -1 and 0xfffffffe gives -2, which clears bit 0 for callId.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 ->
                    contentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentId",
                    "contentId", reader)
                2 ->
                    widgetId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("widgetId",
                    "widgetId", reader)
                3 -> {
                    video = nullableListOfApiWidgetVideoDataAdapter.fromJson(reader)
                    // Clears bit 3 for video. With callId also present the mask becomes -10, and
                    // if neither key appears it stays -1, so both take their defaults.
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
        // The parameter types must match the constructor's JVM signature exactly: the four fields,
        // then the Int mask, then the marker type.
        val localConstructor: Constructor<ApiWidgetVideoDataGetResponse> = this.constructorRef ?:
                ApiWidgetVideoDataGetResponse::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
        // A missing required key throws here, only after the whole object has been consumed.
        return localConstructor.newInstance(
            callId,
            contentId ?: throw Util.missingProperty("contentId", "contentId", reader),
            widgetId ?: throw Util.missingProperty("widgetId", "widgetId", reader),
            video,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiWidgetVideoDataGetResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        nullableStringAdapter.toJson(writer, value.callId)
        writer.name("contentId")
        stringAdapter.toJson(writer, value.contentId)
        writer.name("widgetId")
        stringAdapter.toJson(writer, value.widgetId)
        writer.name("videos")
        // All four names are written in a fixed order, whichever keys were present when the value
        // was read.
        nullableListOfApiWidgetVideoDataAdapter.toJson(writer, value.video)
        writer.endObject()
    }

    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("ApiWidgetVideoDataGetResponse")
        append(')')
    }
}
