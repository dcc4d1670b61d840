/*
 * Converts ContentListRequest to and from JSON for Moshi, handing each property to an adapter that
 * the Moshi instance supplies at construction. fromJson accepts names in any order and matches
 * them against options by index. It records in mask0 which parameters were present, then calls the
 * Kotlin default-arguments constructor found by reflection, so absent properties take their
 * declared defaults. toJson writes the thirteen properties in a fixed order under their JSON
 * names, and the reflective constructor is looked up at most once per adapter unless two first
 * calls race.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiContentType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ContentListRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ContentListRequest>() {
    /**
     * Positions in this list are the indexes selectName returns in fromJson, so each when branch
     * and its mask bit must move with any reordering here.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callId",
            "isFeatured",
            "onlyFeatureFeeds",
            "cursor",
            "type",
            "customContentType",
            "ids",
            "instanceId",
            "lang",
            "maxResults",
            "combinedMetadata",
            "sortOrder",
            "customContentTypeTags")

    /**
     * Non-null String adapter, used only for callId, the one non-nullable property.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "callId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "isFeaturedOnly")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "cursor")

    private val nullableListOfNullableApiContentTypeAdapter: JsonAdapter<List<ApiContentType?>?> =
            moshi.adapter<List<ApiContentType?>?>(Types.newParameterizedType(List::class.java,
                    ApiContentType::class.java), emptySet(), "contentTypes")

    /**
     * One adapter serves all four List<String> properties: customContentType, ids, instanceIds and
     * tagIds.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java,
                    String::class.java), emptySet(), "customContentType")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "maxResults")

    /**
     * Reads combinedMetadata as whatever structure the JSON holds, using Moshi's built-in Object
     * adapter for maps, lists, strings, numbers and booleans.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> =
            moshi.adapter<Any?>(Any::class.java, emptySet(), "metadata")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ContentListRequest").append(')')
    }

    @Volatile
    private var constructorRef: Constructor<ContentListRequest>? = null

    override fun fromJson(reader: JsonReader): ContentListRequest = reader.run {
        // A cleared bit marks a parameter read from JSON; set bits fall back to their defaults.
        var mask0: Int = -1
        var callId: String? = null
        var isFeaturedOnly: Boolean? = null
        var isOnlyFeatureFeeds: Boolean? = null
        var cursor: String? = null
        var contentTypes: List<ApiContentType?>? = null
        var customContentType: List<String>? = null
        var ids: List<String>? = null
        var instanceIds: List<String>? = null
        var lang: String? = null
        var maxResults: Int? = null
        var metadata: Any? = null
        var sortOrder: String? = null
        var tagIds: List<String>? = null
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                0 -> {
                    // An explicit JSON null for callId throws through Util.unexpectedNull instead
                    // of falling back to the default; only a missing key uses the default.
                    callId = stringAdapter.fromJson(this) ?:
                        throw Util.unexpectedNull("callId", "callId", this)
                    // Property n in options order clears bit n; for example, cursor at index 3
                    // uses 0xfffffff7, which has only bit 3 off.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    isFeaturedOnly = nullableBooleanAdapter.fromJson(this)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    isOnlyFeatureFeeds = nullableBooleanAdapter.fromJson(this)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    cursor = nullableStringAdapter.fromJson(this)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    contentTypes = nullableListOfNullableApiContentTypeAdapter.fromJson(this)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    customContentType = nullableListOfStringAdapter.fromJson(this)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    ids = nullableListOfStringAdapter.fromJson(this)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    instanceIds = nullableListOfStringAdapter.fromJson(this)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    lang = nullableStringAdapter.fromJson(this)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    maxResults = nullableIntAdapter.fromJson(this)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                10 -> {
                    metadata = nullableAnyAdapter.fromJson(this)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }

                11 -> {
                    sortOrder = nullableStringAdapter.fromJson(this)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }

                12 -> {
                    tagIds = nullableListOfStringAdapter.fromJson(this)
                    mask0 = mask0 and 0xffffefff.toInt()
                }

                -1 -> {
                    // selectName returned -1 for a name not in options, so the name and its whole
                    // value are skipped, and unknown keys do not fail parsing.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        var localConstructor: Constructor<ContentListRequest>? = constructorRef
        if (localConstructor === null) {
            // The parameter list matches the constructor Kotlin generates for default arguments:
            // the thirteen properties in declaration order with boxed Boolean and Int types, then
            // an int mask and a DefaultConstructorMarker.
            localConstructor =
                    ContentListRequest::class.java.getDeclaredConstructor(String::
                    class.java,
                            Boolean::class.javaObjectType,
                            Boolean::class.javaObjectType,
                            String::class.java,
                            List::class.java,
                            List::class.java,
                            List::
                            class.java,
                            List::class.java,
                            String::class.java,
                            Int::
                            class.javaObjectType,
                            Any::class.java,
                            String::class.java,
                            List::
                            class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        }
        // For example, {"cursor":"a"} leaves mask0 with only bit 3 cleared, so cursor is "a",
        // callId comes from its generateUuid() default and the rest take null defaults. Since
        // those defaults are null, the mask changes the result only for callId.
        localConstructor.newInstance(callId,
                isFeaturedOnly,
                isOnlyFeatureFeeds,
                cursor,
                contentTypes,
                customContentType,
                ids,
                instanceIds,
                lang,
                maxResults,
                metadata,
                sortOrder,
                tagIds,
                mask0,
                null)
    }

    override fun toJson(writer: JsonWriter, value: ContentListRequest?): Unit = value.run {
        // Null is rejected here rather than written as JSON null; Moshi's nullSafe() wrapper
        // handles null before this method is reached.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every name is written, even for null values; whether null pairs appear depends on the
        // writer's serializeNulls setting, and these names must match options for a round trip.
        writer.name("callId")
        stringAdapter.toJson(writer, value.callId)
        writer.name("isFeatured")
        nullableBooleanAdapter.toJson(writer, value.isFeaturedOnly)
        writer.name("onlyFeatureFeeds")
        nullableBooleanAdapter.toJson(writer, value.isOnlyFeatureFeeds)
        writer.name("cursor")
        nullableStringAdapter.toJson(writer, value.cursor)
        writer.name("type")
        nullableListOfNullableApiContentTypeAdapter.toJson(writer, value.contentTypes)
        writer.name("customContentType")
        nullableListOfStringAdapter.toJson(writer, value.customContentType)
        writer.name("ids")
        nullableListOfStringAdapter.toJson(writer, value.ids)
        writer.name("instanceId")
        nullableListOfStringAdapter.toJson(writer, value.instanceIds)
        writer.name("lang")
        nullableStringAdapter.toJson(writer, value.lang)
        writer.name("maxResults")
        nullableIntAdapter.toJson(writer, value.maxResults)
        writer.name("combinedMetadata")
        // The Object adapter picks a delegate from the runtime type of the stored metadata value.
        nullableAnyAdapter.toJson(writer, value.metadata)
        writer.name("sortOrder")
        nullableStringAdapter.toJson(writer, value.sortOrder)
        writer.name("customContentTypeTags")
        nullableListOfStringAdapter.toJson(writer, value.tagIds)
        writer.endObject()
    }
}
