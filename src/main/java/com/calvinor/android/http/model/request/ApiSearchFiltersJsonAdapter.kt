/*
 * Reads and writes ApiSearchFilters, handing list elements to Moshi's adapter for ApiSearchFilter;
 * fromJson marks in a bit mask whether filters appeared, then invokes a cached default-arguments
 * constructor.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiSearchFiltersJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiSearchFilters>() {
    private val options: JsonReader.Options = JsonReader.Options.of("filters")
    /**
     * The type token describes List<ApiSearchFilter>, so each element is decoded by the
     * ApiSearchFilter adapter.
     */
    private val nullableListOfApiSearchFilterAdapter: JsonAdapter<List<ApiSearchFilter>?> =
        moshi.adapter<List<ApiSearchFilter>?>(Types.newParameterizedType(List::class.java,
            ApiSearchFilter::class.java), emptySet(), "filters")

    @Volatile
    private var constructorRef: Constructor<ApiSearchFilters>? = null
    /**
     * Capacity 38 equals the length of the built text.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ApiSearchFilters").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiSearchFilters {
        var filters: List<ApiSearchFilter>? = null
        // Starts with every bit set, so filters defaults to null unless its key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    filters = nullableListOfApiSearchFilterAdapter.fromJson(reader)
                    // Clearing bit 0 (-2 as Int) marks filters, the first parameter, as supplied,
                    // even when its value was null.
                    mask0 = mask0 and 4294967294.toInt()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        val localConstructor = constructorRef ?: ApiSearchFilters::class.java.getDeclaredConstructor(
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // The trailing null fills the constructor's marker parameter.
        return localConstructor.newInstance(
            filters,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiSearchFilters?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("filters")
        nullableListOfApiSearchFilterAdapter.toJson(writer, value.filters)
        writer.endObject()
    }
}
