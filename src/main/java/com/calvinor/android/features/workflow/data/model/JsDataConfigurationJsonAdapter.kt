/*
 * Reads and writes JsDataConfiguration, passing the action_buttons value to the JsActionButtons
 * adapter taken from the same Moshi instance and handling title as a nullable string. Both
 * properties are nullable, so a missing key leaves null and unknown keys are skipped. Writing
 * emits both keys under their JSON names, in the order action_buttons then title.
 */
package com.calvinor.android.features.workflow.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class JsDataConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<JsDataConfiguration>() {
    private val options: JsonReader.Options = JsonReader.Options.of("action_buttons", "title")
    private val nullableJsActionButtonsAdapter: JsonAdapter<JsActionButtons> = moshi.adapter(JsActionButtons::class.java, emptySet(), "actionButtons")
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    override fun toString(): String = "GeneratedJsonAdapter(" + "JsDataConfiguration" + ")"

    override fun fromJson(reader: JsonReader): JsDataConfiguration {
        var actionButtons: JsActionButtons? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The indexes follow the options order, 0 for action_buttons and 1 for title. For
            // example, {"title":"X","extra":1} gives title X and null actionButtons, and the extra
            // pair is skipped.
            when (reader.selectName(options)) {
                0 -> actionButtons = nullableJsActionButtonsAdapter.fromJson(reader)
                1 -> title = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return JsDataConfiguration(
            actionButtons = actionButtons,
            title = title
        )
    }

    override fun toJson(writer: JsonWriter, value: JsDataConfiguration?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action_buttons")
        // Nested buttons are written through the same delegated adapter used for reading.
        nullableJsActionButtonsAdapter.toJson(writer, value.actionButtons)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.endObject()
    }
}
