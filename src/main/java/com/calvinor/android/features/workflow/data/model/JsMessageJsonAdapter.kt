/*
 * Handles JsMessage by building instances through Kotlin's default-arguments constructor, so data
 * keeps its declared default when its key is absent. A bitmask records which defaulted parameters
 * were read. The reflected constructor is looked up once and cached for later calls.
 */
package com.calvinor.android.features.workflow.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JsMessageJsonAdapter(moshi: Moshi) : JsonAdapter<JsMessage>() {
    /**
     * Volatile makes a cached constructor visible to other threads; if two threads race, the
     * lookup just runs twice.
     */
    @Volatile
    private var constructorRef: Constructor<JsMessage>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("action", "data")
    private val nullableJsMessageTypeAdapter: JsonAdapter<WorkflowAction> = moshi.adapter(WorkflowAction::class.java, emptySet(), "type")
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "data")

    override fun toString(): String = "GeneratedJsonAdapter(" + "JsMessage" + ")"

    override fun fromJson(reader: JsonReader): JsMessage {
        var type: WorkflowAction? = null
        var data: String? = null
        // With all bits set, every defaulted parameter takes its default. Bit 1 stands for data,
        // the second constructor parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = nullableJsMessageTypeAdapter.fromJson(reader)
                1 -> {
                    data = nullableStringAdapter.fromJson(reader)
                    // "data" was read, so its default value must not be used
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The synthetic constructor applies the defaults of the parameters still set in the mask
        val localConstructor: Constructor<JsMessage> = this.constructorRef
            ?: JsMessage::class.java.getDeclaredConstructor(
                WorkflowAction::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Without a data key, mask0 stays -1 and data takes its default. With the key, the mask
        // becomes -3 and the value that was read is kept. The trailing null fills the
        // default-marker parameter.
        return localConstructor.newInstance(type, data, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: JsMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        nullableJsMessageTypeAdapter.toJson(writer, value.type)
        writer.name("data")
        nullableStringAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
