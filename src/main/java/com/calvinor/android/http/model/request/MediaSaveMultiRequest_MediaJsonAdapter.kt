/*
 * Converts MediaSaveMultiRequest.Media to and from JSON, mapping mediaFiles to the key content and
 * instanceId to instance, while description and name keep their names. Both localized texts share
 * one adapter. Reading fills local variables, records in mask0 which defaulted parameters were
 * seen, and passes them to Kotlin's synthetic defaults constructor, which is looked up once by
 * reflection and cached. Writing emits all four keys in a fixed order.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.http.model.ApiMediaFile
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MediaSaveMultiRequest_MediaJsonAdapter(moshi: Moshi) :
    JsonAdapter<MediaSaveMultiRequest.Media>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("description", "content", "instance", "name")
    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
        moshi.adapter(LocalizedString::class.java, emptySet(), "description")
    private val listOfApiMediaFileAdapter: JsonAdapter<List<ApiMediaFile>> =
        moshi.adapter<List<ApiMediaFile>>(
            Types.newParameterizedType(
                List::class.java,
                ApiMediaFile::class.java
            ), emptySet(), "mediaFiles"
        )
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "instanceId")

    @Volatile
    private var constructorRef: Constructor<MediaSaveMultiRequest.Media>? = null

    /**
     * 49 = 21 for the prefix + 27 for the class name + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("MediaSaveMultiRequest.Media").append(')')
    }

    override fun fromJson(reader: JsonReader): MediaSaveMultiRequest.Media {
        var description: LocalizedString? = null
        var mediaFiles: List<ApiMediaFile>? = null
        var instanceId: String? = null
        var name: LocalizedString? = null
        // Cleared bits mark parameters read from JSON; set bits fall back to their defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // The index matches the position in options. Unknown keys are skipped, and a repeated
            // key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // Whatever the adapter returns, null included, is kept, and the bit is still
                    // cleared. So a present key replaces description's default even when its value
                    // is null.
                    description = nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    // content and instance have no mask bits, so they are required: an explicit
                    // null fails here, and a missing key fails at construction.
                    mediaFiles = listOfApiMediaFileAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("mediaFiles", "content", reader)
                }

                2 -> {
                    instanceId = stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("instanceId", "instance", reader)
                }

                3 -> {
                    name = nullableLocalizedStringAdapter.fromJson(reader)
                    // Bit 3 is the fourth parameter, name. With both description and name read,
                    // mask0 goes from -1 to -2 to -10 (0xFFFFFFF6); with neither read, it stays -1
                    // and both defaults apply.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<MediaSaveMultiRequest.Media> = constructorRef ?: MediaSaveMultiRequest.Media::class.java.getDeclaredConstructor(
            LocalizedString::class.java, List::class.java, String::class.java,
            LocalizedString::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            description,
            mediaFiles ?: throw Util.missingProperty("mediaFiles", "content", reader),
            instanceId ?: throw Util.missingProperty("instanceId", "instance", reader),
            name, mask0, null
        )
    }

    override fun toJson(writer: JsonWriter, value: MediaSaveMultiRequest.Media?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        nullableLocalizedStringAdapter.toJson(writer, value.description)
        writer.name("content")
        listOfApiMediaFileAdapter.toJson(writer, value.mediaFiles)
        writer.name("instance")
        stringAdapter.toJson(writer, value.instanceId)
        writer.name("name")
        nullableLocalizedStringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
