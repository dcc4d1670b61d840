/*
 * Decodes widget links by first reading the whole JSON value into a tree, then converting that
 * tree to a list of ApiWidgetLink with the shared CALVINOR_MOSHI instance. If conversion throws,
 * the error is logged and reported and the tree is kept as a string in Unsupported, so a payload
 * that fails conversion does not fail the surrounding parse. toJson writes each case back in its
 * own shape.
 */
package com.calvinor.android.http.model

import com.calvinor.android.json.toJson2
import com.calvinor.android.json.toJsonType
import com.calvinor.android.util.OwnerCrashReporter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import timber.log.Timber

class WidgetLinksResultJsonAdapter : JsonAdapter<WidgetLinksResult?>() {

    companion object {

        private val WIDGETLINKS_TYPE_TOKEN: ParameterizedType = Types.newParameterizedType(
            MutableList::class.java,
            ApiWidgetLink::class.java
        )
    }

    override fun fromJson(reader: JsonReader): WidgetLinksResult? {
        // Consuming the value up front leaves the tree available to the catch block, since the
        // reader cannot rewind.
        val raw = reader.readJsonValue()
        return try {
            val parser = CalviNorConverter.CALVINOR_MOSHI.adapter<List<ApiWidgetLink?>>(WIDGETLINKS_TYPE_TOKEN, emptySet())
            val rawWidgetLinks = parser.fromJsonValue(raw)
            // Null list entries are dropped; a JSON null gives a null parser result and so a null
            // WidgetLinksResult.
            rawWidgetLinks?.filterNotNull()?.let { widgetLinks ->
                WidgetLinksResult.Supported(widgetLinks)
            }
        } catch (ex: Exception) {
            Timber.e(ex)
            val rawSerialized = raw.toJsonType<Any>()
            OwnerCrashReporter.recordException(IllegalStateException("Failed to parse ApiWidgetLinks: $rawSerialized", ex))
            WidgetLinksResult.Unsupported(rawSerialized)
        }
    }

    override fun toJson(writer: JsonWriter, value: WidgetLinksResult?) {
        when (value) {
            is WidgetLinksResult.Supported -> {
                val parser = CalviNorConverter.CALVINOR_MOSHI.adapter<List<ApiWidgetLink>>(WIDGETLINKS_TYPE_TOKEN, emptySet())
                parser.toJson(writer, value.widgetLinks)
            }
            is WidgetLinksResult.Unsupported -> {
                val parser = CalviNorConverter.CALVINOR_MOSHI.adapter<Any>(Any::class.java)
                parser.toJson(writer, value.raw.toJson2<Any>())
            }
            null -> writer.nullValue()
        }
    }
}
