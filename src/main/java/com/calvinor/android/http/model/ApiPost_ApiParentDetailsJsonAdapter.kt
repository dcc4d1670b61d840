/*
 * Parses and writes ApiPost.ApiParentDetails for Moshi. fromJson walks the object once, storing
 * each of the seven known keys through a delegate adapter and skipping unknown keys. It then calls
 * the Kotlin default-arguments constructor with a bit mask of the keys that never appeared. No key
 * is required and none rejects null, so {} still yields an object with every property at its
 * default. toJson writes all seven keys in a fixed order from the object's properties.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.http.model.ApiPost.ApiParentDetails
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiPost_ApiParentDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<ApiParentDetails>() {

    /**
     * selectName returns the position of a key in this list, so the when branches in fromJson
     * depend on this order; the "instance" key fills instanceId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "uid",
        "uuid",
        "instance",
        "postTypes",
        "thumbnail",
        "title"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "_id")

    private val nullableListOfNullableApiPostTypeAdapter: JsonAdapter<List<PostType?>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PostType::class.java),
        emptySet(),
        "_postTypes")

    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> = moshi.adapter(
        LocalizedString::class.java,
        emptySet(),
        "title")

    @Volatile
    private var constructorRef: Constructor<ApiParentDetails>? = null

    override fun fromJson(reader: JsonReader): ApiParentDetails {
        reader.beginObject()
        var id: String? = null
        var uid: String? = null
        var uuid: String? = null
        var instanceId: String? = null
        var postTypes: List<PostType?>? = null
        var thumbnail: String? = null
        var title: LocalizedString? = null

        // Bit n stands for the n-th option, and reading that key clears the bit whatever value it
        // held. For {"id":"a","title":...} the mask ends as 0xffffffbe: bits 1 to 5 stay set, so
        // uid, uuid, instanceId, postTypes and thumbnail take their constructor defaults.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped together with its whole value, nested objects
                    // included.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    instanceId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    postTypes = nullableListOfNullableApiPostTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    thumbnail = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    // A JSON null title is kept as null and still clears bit 6, so the constructor
                    // default is not used for it.
                    title = nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()

        // The lookup is cached after first use. The parameter list must match the synthetic
        // constructor exactly, or getDeclaredConstructor throws NoSuchMethodException: seven
        // property types with List erased, then the int mask and the marker.
        val localConstructor = this.constructorRef
            ?: ApiParentDetails::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                String::class.java,
                LocalizedString::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // Arguments follow the declared parameter order, and the final null fills the marker slot.
        return localConstructor.newInstance(
            id,
            uid,
            uuid,
            instanceId,
            postTypes,
            thumbnail,
            title,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiParentDetails?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.rawId)

        writer.name("uid")
        nullableStringAdapter.toJson(writer, value.rawUid)

        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.rawUuid)

        writer.name("instance")
        nullableStringAdapter.toJson(writer, value.instanceId)

        writer.name("postTypes")
        nullableListOfNullableApiPostTypeAdapter.toJson(writer, value.rawPostTypes)

        writer.name("thumbnail")
        nullableStringAdapter.toJson(writer, value.thumbnail)

        writer.name("title")
        nullableLocalizedStringAdapter.toJson(writer, value.title)

        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(ApiPost.ApiParentDetails)"
}
