/*
 * Converts SearchRequest to and from JSON with Moshi. One delegate adapter per property type is
 * resolved when the adapter is built. fromJson matches keys through options, reads each value with
 * its delegate and records in a bit mask which defaulted parameters were seen. It then builds the
 * object through Kotlin's synthetic default-argument constructor, found by reflection and cached
 * in constructorRef. toJson writes the seven properties in a fixed order with the same delegates.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchRequest>() {

    /**
     * The order of these names fixes the indices that selectName returns, and the when branches in
     * fromJson depend on them, so reordering or inserting a name means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "callId",
        "wCursor",
        "lang",
        "maxResults",
        "query",
        "sources",
        "wrapper"
    )

    /**
     * The third argument only names the property in error messages; stringAdapter serves both
     * callId and query.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "callId")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "cursor")
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "lang"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "maxResults")
    private val nullableListOfApiSearchSourceAdapter: JsonAdapter<List<ApiSearchSource>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ApiSearchSource::class.java),
            emptySet(),
            "sources"
        )
    private val nullableApiSearchWrapperAdapter: JsonAdapter<ApiSearchWrapper?> =
        moshi.adapter(ApiSearchWrapper::class.java, emptySet(), "wrapper")

    @Volatile
    private var constructorRef: Constructor<SearchRequest>? = null

    override fun fromJson(reader: JsonReader): SearchRequest {
        reader.beginObject()
        var callId: String? = null
        // A cleared bit marks an optional parameter that was read; set bits use the constructor default.
        var mask = -1
        var cursor: String? = null
        var lang: List<String>? = null
        var maxResults: Int? = null
        var query: String? = null
        var sources: List<ApiSearchSource>? = null
        var wrapper: ApiSearchWrapper? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a required property fails here with unexpectedNull, while an
                    // absent key is reported later by missingProperty.
                    callId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "callId",
                        "callId",
                        reader
                    )
                }
                1 -> {
                    cursor = nullableStringAdapter.fromJson(reader)
                    // -3 clears bit 1, the position of cursor among the constructor parameters;
                    // -33 and -65 below clear bits 5 and 6 for sources and wrapper.
                    mask = mask and -3
                }
                2 -> {
                    lang = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lang",
                        "lang",
                        reader
                    )
                }
                3 -> {
                    maxResults = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "maxResults",
                        "maxResults",
                        reader
                    )
                }
                4 -> {
                    query = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "query",
                        "query",
                        reader
                    )
                }
                5 -> {
                    sources = nullableListOfApiSearchSourceAdapter.fromJson(reader)
                    mask = mask and -33
                }
                6 -> {
                    wrapper = nullableApiSearchWrapperAdapter.fromJson(reader)
                    mask = mask and -65
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // JSON are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("DEPRECATION")
        val localConstructor: Constructor<SearchRequest> = constructorRef
                ?: SearchRequest::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, List::class.java, Int::class.java,
                    String::class.java, List::class.java, ApiSearchWrapper::class.java,
                    Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

        // Arguments follow the primary constructor order, then the mask and a null marker.
        // Example: JSON with callId, lang, maxResults, query and wCursor gives mask -1 and -3 =
        // -3. Bits 5 and 6 stay set, so sources and wrapper take their null defaults. Set bits for
        // required parameters have no effect because those parameters have no default.
        return localConstructor.newInstance(
            callId ?: throw Util.missingProperty("callId", "callId", reader),
            cursor,
            lang ?: throw Util.missingProperty("lang", "lang", reader),
            maxResults ?: throw Util.missingProperty("maxResults", "maxResults", reader),
            query ?: throw Util.missingProperty("query", "query", reader),
            sources,
            wrapper,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: SearchRequest?) {
        // Only non-null values are written; wrapping the adapter with nullSafe() is the way to
        // accept a null SearchRequest.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        stringAdapter.toJson(writer, value.callId)
        // cursor is written under "wCursor", the same name fromJson reads.
        writer.name("wCursor")
        nullableStringAdapter.toJson(writer, value.cursor)
        writer.name("lang")
        listOfStringAdapter.toJson(writer, value.lang)
        writer.name("maxResults")
        intAdapter.toJson(writer, value.maxResults)
        writer.name("query")
        stringAdapter.toJson(writer, value.query)
        writer.name("sources")
        nullableListOfApiSearchSourceAdapter.toJson(writer, value.sources)
        writer.name("wrapper")
        nullableApiSearchWrapperAdapter.toJson(writer, value.wrapper)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SearchRequest)"
}
