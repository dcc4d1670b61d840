/*
 * Moshi adapter that reads and writes JsMessageWrapper by hand, handing the single "detail" field
 * to a JsMessage adapter obtained from the given Moshi instance. Reading keeps only the last
 * "detail" value and skips every other key. Writing always emits the "detail" name and passes the
 * wrapper's detail to that delegate.
 */
package com.calvinor.android.features.workflow.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class JsMessageWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<JsMessageWrapper>() {
    private val options: JsonReader.Options = JsonReader.Options.of("detail")
    private val nullableJsMessageAdapter: JsonAdapter<JsMessage?> =
        moshi.adapter(JsMessage::class.java, emptySet(), "detail")

    override fun fromJson(reader: JsonReader): JsMessageWrapper {
        // Stays null when the key is absent, so a missing "detail" gives a wrapper with a null
        // detail.
        var detail: JsMessage? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for "detail" and -1 for any other key; both the name and the
            // value of an unknown key must be skipped to keep the reader aligned on the next
            // entry.
            when (reader.selectName(options)) {
                0 -> detail = nullableJsMessageAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return JsMessageWrapper(
            detail = detail
        )
    }

    override fun toJson(writer: JsonWriter, value: JsMessageWrapper?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("detail")
        nullableJsMessageAdapter.toJson(writer, value.detail)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("JsMessageWrapper").append(')')
    }
}
