/*
 * Converts between JSON arrays of metadata fields and MetadataFieldList results, handing element
 * mapping to a list adapter from CalviNorConverter.CALVINOR_MOSHI.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import timber.log.Timber

/**
 * Moshi adapter for [MetadataFieldsResult] models.
 */
class MetadataFieldListAdapter : JsonAdapter<MetadataFieldsResult>() {

    override fun fromJson(reader: JsonReader): MetadataFieldsResult? {
        // The whole value is read into a tree first, so errors from reading malformed JSON escape
        // the try below, while failures in mapping the tree are caught.
        val raw = reader.readJsonValue()
        return try {
            val jsonAdapter = CalviNorConverter.CALVINOR_MOSHI.adapter<List<ApiContentMetaField>>(META_LIST_TYPE_TOKEN, emptySet())
            // A JSON null yields null, and null elements are dropped, so [a, null] gives a
            // one-field list.
            jsonAdapter.fromJsonValue(raw)?.filterNotNull()?.let { MetadataFieldsResult.MetadataFieldList(it) }
        } catch (e: Exception) {
            // Any parsing failure is logged and yields no value.
            Timber.e(e)
            null
        }
    }

    override fun toJson(writer: JsonWriter, value: MetadataFieldsResult?) {
        when (value) {
            is MetadataFieldsResult.MetadataFieldList -> {
                val jsonAdapter = CalviNorConverter.CALVINOR_MOSHI.adapter<List<ApiContentMetaField>>(META_LIST_TYPE_TOKEN, emptySet())
                jsonAdapter.toJson(writer, value.fields)
            }
            null -> writer.nullValue()
        }
    }

    companion object {
        /**
         * Built once and reused by both directions.
         */
        private val META_LIST_TYPE_TOKEN: ParameterizedType =
            Types.newParameterizedType(List::class.java, ApiContentMetaField::class.java)
    }
}
