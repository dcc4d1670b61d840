/*
 * Converts between JSON objects and ApiMedia through Moshi. fromJson walks the object once,
 * matching each key against the options table, reading its value with a per-type adapter and
 * clearing one bit of mask0 for each key it sees. After the object closes, it calls ApiMedia's
 * default-argument constructor, which is looked up once and cached in constructorRef, so absent
 * keys fall back to ApiMedia's own defaults. toJson writes all eight keys back in a fixed order.
 * The JSON names "content" and "source" map to mediaFiles and provider in both directions.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiMediaJsonAdapter(moshi: Moshi) : JsonAdapter<ApiMedia>() {
    /**
     * The index of each name here fixes its when branch and mask bit in fromJson: "id" is 0 with
     * bit 0x1, and so on up to "source" at 7 with bit 0x80. Adding or reordering a name means
     * updating both places.
     */
    private val options = JsonReader.Options.of("id", "uid", "uuid",
            "description", "instance", "content", "name",
            "source")

    /**
     * One shared adapter reads and writes every string field: id, uid, uuid and instance.
     */
    private val nullableStringAdapter = moshi.adapter<String>(String::class.java,
            emptySet(), "_id")

    private val nullableLocalizedStringAdapter =
            moshi.adapter<LocalizedString>(LocalizedString::class.java,
                    emptySet(), "description")

    private val nullableListOfApiMediaFileAdapter =
            moshi.adapter<List<ApiMediaFile>>(Types.newParameterizedType(List::class.java, ApiMediaFile::class.java), emptySet(), "mediaFiles")

    private val nullableApiDocumentProviderTypeAdapter =
            moshi.adapter<DriveType>(DriveType::class.java, emptySet(), "provider")

    /**
     * Caches the reflective constructor lookup. Concurrent first calls may each do the lookup, and
     * each write stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ApiMedia>? = null

    override fun fromJson(reader: JsonReader): ApiMedia {
        var _id: String? = null
        var uId: String? = null
        var uuId: String? = null
        var description: LocalizedString? = null
        var instance: String? = null
        var mediaFiles: List<ApiMediaFile>? = null
        var name: LocalizedString? = null
        var provider: DriveType? = null
        // A cleared bit marks a parameter that was present in the JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not listed. A key
            // given twice is read twice and the later value wins. An explicit JSON null still
            // clears the bit, so null overrides the constructor default.
            when (reader.selectName(options)) {
                0 -> {
                    _id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    uId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    uuId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    description = nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    instance = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    mediaFiles = nullableListOfApiMediaFileAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    name = nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    provider = nullableApiDocumentProviderTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including nested objects or arrays, so
                    // the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, which leaves the reader positioned after this object for the
        // caller.
        reader.endObject()
        // The parameter types must match ApiMedia's constructor in type and order, followed by the
        // Int mask and the marker type. Otherwise getDeclaredConstructor throws
        // NoSuchMethodException on the first parse.
        val localConstructor: Constructor<ApiMedia> = constructorRef ?:
            ApiMedia::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, LocalizedString::class.java, String::class.java,
                List::class.java, LocalizedString::class.java, DriveType::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        constructorRef = it }

        // A set bit tells the constructor to use the default for that position, and the trailing
        // null fills the marker slot. For example, an object with only "id" and "name" gives -1
        // and 0xfffffffe and 0xffffffbf, which is 0xffffffbe, so only _id and name come from the
        // JSON.
        return localConstructor.newInstance(_id, uId, uuId, description, instance,
                mediaFiles, name, provider, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ApiMedia?) {
        if (value == null) {
            throw NullPointerException(
                    "value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written even when its value is null; whether such a key appears in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value._id)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value._uid)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value._uuid)
        writer.name("description")
        nullableLocalizedStringAdapter.toJson(writer, value.description)
        writer.name("instance")
        nullableStringAdapter.toJson(writer, value.instanceId)
        writer.name("content")
        nullableListOfApiMediaFileAdapter.toJson(writer, value.mediaFiles)
        writer.name("name")
        nullableLocalizedStringAdapter.toJson(writer, value.name)
        writer.name("source")
        nullableApiDocumentProviderTypeAdapter.toJson(writer, value.provider)
        writer.endObject()
    }

    /**
     * The capacity of 30 is the exact length of "GeneratedJsonAdapter(ApiMedia)": 21 + 8 + 1.
     */
    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("ApiMedia").append(')')
    }
}
