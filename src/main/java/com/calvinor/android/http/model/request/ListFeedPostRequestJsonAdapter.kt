/*
 * Converts ListFeedPostRequest to and from a JSON object with Moshi. The constructor fixes the
 * list of accepted keys and gets one delegate adapter per value type. fromJson reads the keys into
 * locals, tracks which defaulted parameters were read in a bit mask, and then builds the instance
 * through a reflected constructor that takes that mask. That constructor is cached across calls.
 * toJson writes all eight keys in one fixed order.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ListFeedPostRequestJsonAdapter : JsonAdapter<ListFeedPostRequest> {
    constructor(moshi: Moshi) : super() {
        // The position of each name here is the index that selectName returns in fromJson, so
        // reordering this list changes which branch handles each key. The instance list travels
        // under the singular key "instanceId".
        this.options = JsonReader.Options.of("callId", "followingOnly", "fields",
                "instanceId", "maxResults", "lang", "sortOrder", "cursor")
        // Shared by callId and lang; both reject a JSON null.
        this.stringAdapter = moshi.adapter(String::class.java, setOf<Annotation>(), "callId")
        this.booleanAdapter = moshi.adapter(Boolean::class.java, setOf<Annotation>(), "followingOnly")
        // Shared by fields and cursor, which both accept a JSON null.
        this.nullableStringAdapter = moshi.adapter(String::class.java, setOf<Annotation>(), "fields")
        this.listOfStringAdapter = moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java), setOf<Annotation>(), "instanceIds")
        this.intAdapter = moshi.adapter(Int::class.java, setOf<Annotation>(), "maxResults")
        this.nullableListOfStringAdapter = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), setOf<Annotation>(), "sortOrder")
    }

    private val options: JsonReader.Options

    private val stringAdapter: JsonAdapter<String>

    private val booleanAdapter: JsonAdapter<Boolean>

    private val nullableStringAdapter: JsonAdapter<String?>

    private val listOfStringAdapter: JsonAdapter<List<String>>

    private val intAdapter: JsonAdapter<Int>

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?>

    @Volatile
    private var constructorRef: Constructor<ListFeedPostRequest>? = null

    /**
     * A JSON null for callId, followingOnly, instanceId, maxResults or lang throws at once. A
     * missing instanceId, maxResults or lang throws only after the whole object is read.
     */
    override fun fromJson(reader: JsonReader): ListFeedPostRequest? {
        var callId: String? = null
        // This false is only a placeholder: while bit 1 of the mask stays set, the constructor
        // uses its own default instead.
        var followingOnly: Boolean? = false
        var fields: String? = null
        var instanceIds: List<String>? = null
        var maxResults: Int? = null
        var lang: String? = null
        var sortOrder: List<String>? = null
        var cursor: String? = null
        // A cleared bit means the matching parameter was read; set bits fall back to the default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed along with their values, so extra fields never
                    // fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    callId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("callId", "callId", reader)
                    // For example, after callId and followingOnly are both read, mask0 = -1 and
                    // 0xfffffffe and 0xfffffffd = 0xfffffffc. Clearing both low bits tells the
                    // constructor to use the read values.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    followingOnly = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("followingOnly",
                            "followingOnly", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // No mask bit is kept for fields, so an absent key and an explicit null both
                    // pass null to the constructor.
                    fields = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    instanceIds = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("instanceIds", "instanceId",
                            reader)
                }
                4 -> {
                    maxResults = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxResults", "maxResults",
                            reader)
                }
                5 -> {
                    lang = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lang", "lang", reader)
                }
                6 -> {
                    sortOrder = nullableListOfStringAdapter.fromJson(reader)
                }
                7 -> {
                    cursor = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<ListFeedPostRequest>? = constructorRef
        // The parameter types must match the declared constructor exactly: the eight properties,
        // then the Int mask, then the marker class. Any mismatch makes getDeclaredConstructor
        // throw NoSuchMethodException.
        val constructor = localConstructor ?: ListFeedPostRequest::class.java.getDeclaredConstructor(String::class.java,
                Boolean::class.java, String::class.java, List::class.java, Int::class.java, String::class.java, List::class.java,
                String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it
        }
        // Arguments follow the same order as the types above. The trailing null fills the marker
        // slot.
        val result = constructor.newInstance(
            callId,
            followingOnly,
            fields,
            instanceIds ?: throw Util.missingProperty("instanceIds", "instanceId", reader),
            maxResults ?: throw Util.missingProperty("maxResults", "maxResults", reader),
            lang ?: throw Util.missingProperty("lang", "lang", reader),
            sortOrder,
            cursor,
            mask0,
            null
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value_: ListFeedPostRequest?) {
        if (value_ == null) {
            // Callers that need to write null must wrap this adapter with nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        stringAdapter.toJson(writer, value_.callId)
        writer.name("followingOnly")
        booleanAdapter.toJson(writer, value_.followingOnly)
        writer.name("fields")
        nullableStringAdapter.toJson(writer, value_.fields)
        // Written under the same key that fromJson reads, so the list survives a round trip.
        writer.name("instanceId")
        listOfStringAdapter.toJson(writer, value_.instanceIds)
        writer.name("maxResults")
        intAdapter.toJson(writer, value_.maxResults)
        writer.name("lang")
        stringAdapter.toJson(writer, value_.lang)
        writer.name("sortOrder")
        nullableListOfStringAdapter.toJson(writer, value_.sortOrder)
        writer.name("cursor")
        nullableStringAdapter.toJson(writer, value_.cursor)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 41 is the exact length of the resulting text.
        return StringBuilder(41).append("GeneratedJsonAdapter(").append("ListFeedPostRequest").append(')').toString()
    }
}
