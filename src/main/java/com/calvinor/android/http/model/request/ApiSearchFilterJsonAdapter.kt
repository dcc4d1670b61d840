/*
 * Reads and writes ApiSearchFilter with Moshi. fromJson gathers fields into locals, records in a
 * bit mask whether kind was seen, then calls a cached reflected default-arguments constructor;
 * toJson writes all four fields in a fixed order.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiSearchFilterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiSearchFilter>() {
    /**
     * selectName returns an index into this list, so the when branches 0 to 3 must stay in this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("count", "kind", "name", "values")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "count")
    private val apiSearchFilterKindAdapter: JsonAdapter<ApiSearchFilterKind> = moshi.adapter<ApiSearchFilterKind>(ApiSearchFilterKind::class.java, emptySet(), "kind")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<ApiSearchFilter>? = null
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ApiSearchFilter").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiSearchFilter {
        var count: Int? = null
        var kind: ApiSearchFilterKind? = null
        var name: String? = null
        var values: String? = null
        // All bits start set, meaning every parameter that has a default uses it until its key is
        // seen.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null is rejected here, while an absent key is reported only at
                // construction.
                0 ->
                    count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
                1 -> {
                    kind = apiSearchFilterKindAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kind", "kind", reader)
                    // Clearing bit 1 (value 2, or -3 as Int) marks kind, the second parameter, as
                    // given; if kind is absent the bit stays set and STRING replaces the null that
                    // is passed.
                    mask0 = mask0 and 4294967293.toInt()
                }
                2 ->
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                3 ->
                    values = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("values", "values", reader)
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        val localConstructor = constructorRef ?: ApiSearchFilter::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType,
            ApiSearchFilterKind::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // Missing required keys are checked in the order count, name, values, so the first absent
        // one is reported; the trailing null fills the marker parameter.
        return localConstructor.newInstance(
            count ?: throw Util.missingProperty("count", "count", reader),
            kind,
            name ?: throw Util.missingProperty("name", "name", reader),
            values ?: throw Util.missingProperty("values", "values", reader),
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiSearchFilter?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, value.count)
        writer.name("kind")
        apiSearchFilterKindAdapter.toJson(writer, value.kind)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("values")
        stringAdapter.toJson(writer, value.values)
        writer.endObject()
    }
}
