/*
 * Reads and writes ApiNotification.ApiGenericContent as JSON through Moshi. fromJson keeps each of
 * the seven keys in a local and records in a bit mask which of id, uid and uuid were present. It
 * then builds the object through a reflected constructor that takes that mask, so the class's own
 * defaults apply to ids that were absent. That constructor is looked up once and kept in a
 * volatile field that every later call shares. toJson writes all keys in a fixed order, taking the
 * ids from the underscore-named properties.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiNotification_ApiGenericContentJsonAdapter(moshi: Moshi) : JsonAdapter<ApiNotification.ApiGenericContent>() {

    /**
     * selectName returns an index into this list, so the when branches in fromJson must keep the
     * same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uid", "uuid",
            "excerpt", "slug", "title", "type")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "_id")

    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
            moshi.adapter(LocalizedString::class.java, emptySet(), "excerpt")

    private val nullableApiContentTypeAdapter: JsonAdapter<ApiContentType?> =
            moshi.adapter(ApiContentType::class.java, emptySet(), "type")

    /**
     * Filled lazily by the first fromJson; if two threads race, each looks up and stores an equal
     * constructor, so the volatile write is enough.
     */
    @Volatile
    private var constructorRef: Constructor<ApiNotification.ApiGenericContent>? = null

    override fun fromJson(reader: JsonReader): ApiNotification.ApiGenericContent {
        var id: String? = null
        var uid: String? = null
        var uuid: String? = null
        var excerpt: LocalizedString? = null
        var slug: LocalizedString? = null
        var title: LocalizedString? = null
        var type: ApiContentType? = null
        // Every bit starts set, meaning use the default, and each id key that is read clears its
        // own bit; example: JSON with only uid gives -1 and ~2 = -3, so bits 0 and 2 stay set and
        // id and uuid take their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    // A key sent as JSON null still clears its bit, so null reaches the
                    // constructor instead of the default.
                    mask0 = mask0 and 1L.inv().toInt()
                }
                1 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2L.inv().toInt()
                }
                2 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4L.inv().toInt()
                }
                3 -> excerpt = nullableLocalizedStringAdapter.fromJson(reader)
                4 -> slug = nullableLocalizedStringAdapter.fromJson(reader)
                5 -> title = nullableLocalizedStringAdapter.fromJson(reader)
                6 -> type = nullableApiContentTypeAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        var localConstructorRef = constructorRef
        if (localConstructorRef == null) {
            localConstructorRef = ApiNotification.ApiGenericContent::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    LocalizedString::class.java, LocalizedString::class.java, LocalizedString::class.java,
                    ApiContentType::class.java, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
        }
        // The trailing null fills the marker slot of the defaulting constructor; anything the
        // constructor throws comes back wrapped by reflection.
        return localConstructorRef.newInstance(
                id,
                uid,
                uuid,
                excerpt,
                slug,
                title,
                type,
                mask0,
                null)
    }

    override fun toJson(writer: JsonWriter, value: ApiNotification.ApiGenericContent?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Null properties are still named here; whether they show up as null depends on the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value._id)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value._uid)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value._uuid)
        writer.name("excerpt")
        nullableLocalizedStringAdapter.toJson(writer, value.excerpt)
        writer.name("slug")
        nullableLocalizedStringAdapter.toJson(writer, value.slug)
        writer.name("title")
        nullableLocalizedStringAdapter.toJson(writer, value.title)
        writer.name("type")
        nullableApiContentTypeAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    override fun toString(): String {
        return (StringBuilder(55).append("GeneratedJsonAdapter(").append("ApiNotification.ApiGenericContent")
                .append(')')).toString()
    }
}
