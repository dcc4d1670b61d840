/*
 * Parses a widget's metadata object into a MetadataResult. A map whose kept values are each
 * wrapped in a CombinedItem becomes CombinedMetadata, and any exception while parsing is logged,
 * reported and kept as UnsupportedMetadata holding the raw JSON. Both directions rely on the
 * shared CALVINOR_MOSHI instance. Writing serialises the raw field of either result back to JSON.
 */
package com.calvinor.android.http.model

import com.calvinor.android.json.fromJson
import com.calvinor.android.json.toJsonType
import com.calvinor.android.util.OwnerCrashReporter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType

class WidgetMetadataAdapter : JsonAdapter<MetadataResult>() {

    companion object {

        /**
         * The type token used to read the object as a map of arbitrary values keyed by String.
         */
        private val METADATA_MAP_TYPE_TOKEN: ParameterizedType =
            Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)

        /**
         * The type token used to convert the filtered values to JSON as a list of CombinedItem.
         */
        private val METADATA_COMBINED_TYPE_TOKEN: ParameterizedType =
            Types.newParameterizedType(List::class.java, CombinedItem::class.java)
    }
    
    /**
     * Metadata values can be strings, lists, arrays or sets. Blank or empty values are
     * dropped and any other value type makes the parsing fail.
     * When the parsing fails, the raw json is kept as unsupported metadata.
     */
    override fun fromJson(reader: JsonReader): MetadataResult? {
        // Reading once up front keeps the value available for the fallback after a failure.
        val anyJson = reader.readJsonValue()
        try {
            val adapter = CalviNorConverter.CALVINOR_MOSHI.adapter<Any>(
                METADATA_MAP_TYPE_TOKEN,
                emptySet()
            )
            // A JSON null gives a null map and therefore a null list, so the method returns null
            // rather than UnsupportedMetadata. For {"a":"x","b":" ","c":[]} the result holds one
            // item for "x". A number reads as Double and ends in error(), which leads to
            // UnsupportedMetadata.
            val metadataMap = adapter.fromJsonValue(anyJson) as Map<*, *>?
            val metadataList = metadataMap?.values?.filterNotNull()?.filter { value ->
                when (value) {
                    is String -> value.isNotBlank()
                    is List<*> -> value.isNotEmpty()
                    is Array<*> -> value.isNotEmpty()
                    is Set<*> -> value.isNotEmpty()
                    else -> error("Unexpected metadata type:$value")
                }
            }?.map {
                CombinedItem(it)
            }
            return if (metadataList != null) {
                MetadataResult.CombinedMetadata(
                    anyJson.toJsonType(),
                    metadataList.toJsonType(METADATA_COMBINED_TYPE_TOKEN)
                )
            } else {
                null
            }
        } catch (e: Exception) {
            // Any exception in the try block, including the one from error(), lands here; it is
            // logged, reported, and then control falls through to the unsupported result.
            timber.log.Timber.e(e)
            
            val exception = IllegalStateException(
                "Failed to parse Widget Content list metadataIds: ${anyJson.toJsonType()}", e
            )
            OwnerCrashReporter.recordException(exception)
        }
        // This line is reached only after a caught exception, because the try block returns on
        // both of its paths.
        return MetadataResult.UnsupportedMetadata(anyJson.toJsonType())
    }
    
    override fun toJson(writer: JsonWriter, value: MetadataResult?) {
        when (value) {
            is MetadataResult.CombinedMetadata -> {
                val adapter = CalviNorConverter.CALVINOR_MOSHI.adapter(Any::class.java)
                adapter.toJson(writer, value.raw.fromJson())
            }
            is MetadataResult.UnsupportedMetadata -> {
                val adapter = CalviNorConverter.CALVINOR_MOSHI.adapter(Any::class.java)
                adapter.toJson(writer, value.raw.fromJson())
            }
            // A null result writes a JSON null.
            null -> {
                writer.nullValue()
            }
        }
    }
}
