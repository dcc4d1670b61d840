/*
 * Reads and writes JsActionButtons as a JSON object with edit and save keys. Both fields share one
 * nullable Boolean adapter, so an absent key and an explicit null both give null. Unknown keys are
 * skipped, and writing always emits both names.
 */
package com.calvinor.android.features.workflow.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class JsActionButtonsJsonAdapter(moshi: Moshi) : JsonAdapter<JsActionButtons>() {
    private val options: JsonReader.Options = JsonReader.Options.of("edit", "save")
    private val nullableBooleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaObjectType, emptySet(), "edit")

    override fun toString(): String = "GeneratedJsonAdapter(" + "JsActionButtons" + ")"

    override fun fromJson(reader: JsonReader): JsActionButtons {
        var edit: Boolean? = null
        var save: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for edit, 1 for save, or -1 for any other key; for -1 the name
            // and value are skipped so the loop stays aligned.
            when (reader.selectName(options)) {
                0 -> edit = nullableBooleanAdapter.fromJson(reader)
                1 -> save = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return JsActionButtons(
            edit = edit,
            save = save
        )
    }

    override fun toJson(writer: JsonWriter, value: JsActionButtons?) {
        // Writing a null object throws here instead of emitting JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("edit")
        nullableBooleanAdapter.toJson(writer, value.edit)
        writer.name("save")
        nullableBooleanAdapter.toJson(writer, value.save)
        writer.endObject()
    }
}
