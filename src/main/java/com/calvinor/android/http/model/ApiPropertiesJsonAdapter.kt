/*
 * Moshi adapter that turns a JSON object into an ApiProperties and back. Reading matches each key
 * against a fixed name table, stores the value in a local and clears that key's bit in a mask. It
 * then calls the class's default-argument constructor through reflection, so absent keys keep
 * their Kotlin defaults. That constructor is looked up once and cached in a volatile field.
 * Writing emits all twenty-one keys in table order, passing null properties to the nested adapters
 * as they are.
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

class ApiPropertiesJsonAdapter(moshi: Moshi) : JsonAdapter<ApiProperties>() {
    /**
     * The position of each name here is the index that selectName returns, and that index picks
     * the branch in fromJson. A new key must be appended, or every later branch shifts. Several
     * JSON names differ from the property they fill: "contents" fills contentIds, "instance" fills
     * instanceIds, "customContentTypeTags" fills tagIds, "usersIds" fills userIds, "metadata"
     * fills metadataIds and "listOrderDir" fills listDirection.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "contents",
            "customContentType", "feedKey", "fields", "instance",
            "isAllInstancesSiblings", "featuredOnly", "onlyFeatureFeeds",
            "items", "listOrderDir", "listOrder", "maxNumber",
            "metadata", "customContentTypeTags", "type", "usersIds",
            "confirmLabel", "url", "unacknowledgedDescription", "acknowledgedDescription")

    /**
     * One instance serves all five LocalizedString keys: content, confirmLabel, url,
     * unacknowledgedDescription and acknowledgedDescription. The name argument only labels the
     * lookup.
     */
    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
            moshi.adapter(LocalizedString::class.java, emptySet(), "content")

    /**
     * One instance serves the five List<String> properties. The parameterized type keeps the
     * String element type that List::class.java alone would erase.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "contentIds")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "feedKey")

    private val nullableApiPropertiesFieldsAdapter: JsonAdapter<MetadataFieldsResult?> =
            moshi.adapter(MetadataFieldsResult::class.java, emptySet(),
                    "fields")

    /**
     * The boxed javaObjectType gives a Boolean? adapter, so a JSON null reads as null instead of
     * failing as a primitive would.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
            Boolean::class.javaObjectType, emptySet(), "isAllInstancesSiblings")

    private val nullableApiWidgetLinksAdapter: JsonAdapter<WidgetLinksResult?> =
            moshi.adapter(WidgetLinksResult::class.java, emptySet(), "items")

    private val nullableListDirectionAdapter: JsonAdapter<ApiProperties.ListOrderDirection?> =
            moshi.adapter(ApiProperties.ListOrderDirection::class.java, emptySet(), "listDirection")

    /**
     * The boxed Int type keeps maxNumber nullable in the same way as the Boolean adapter.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "maxNumber")

    private val nullableMetadataIdsAdapter: JsonAdapter<MetadataResult?> =
            moshi.adapter(MetadataResult::class.java, emptySet(), "metadataIds")

    private val nullableTypeAdapter: JsonAdapter<ApiProperties.SelectionType?> =
            moshi.adapter(ApiProperties.SelectionType::class.java, emptySet(), "type")

    /**
     * Filled on the first fromJson call. Two threads that race here resolve the same constructor,
     * so the later write just replaces an equal value.
     */
    @Volatile
    private var constructorRef: Constructor<ApiProperties>? = null

    override fun fromJson(reader: JsonReader): ApiProperties {
        // A cleared bit marks a property that was read, so the constructor keeps its default otherwise.
        var mask0 = -1
        // Each local starts null. A key present with a JSON null still clears its bit, so the
        // property becomes null rather than taking its default.
        var content: LocalizedString? = null
        var contentIds: List<String>? = null
        var customContentTypeIds: List<String>? = null
        var feedKey: String? = null
        var fields: MetadataFieldsResult? = null
        var instanceIds: List<String>? = null
        var isAllInstancesSiblings: Boolean? = null
        var isFeaturedOnly: Boolean? = null
        var isOnlyFeatureFeeds: Boolean? = null
        var items: WidgetLinksResult? = null
        var listDirection: ApiProperties.ListOrderDirection? = null
        var listOrder: String? = null
        var maxNumber: Int? = null
        var metadataIds: MetadataResult? = null
        var tagIds: List<String>? = null
        var type: ApiProperties.SelectionType? = null
        var userIds: List<String>? = null
        var confirmLabel: LocalizedString? = null
        var url: LocalizedString? = null
        var unacknowledgedDescription: LocalizedString? = null
        var acknowledgedDescription: LocalizedString? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown name returns -1. A duplicate key runs its branch again, and the last
            // value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume a name it fails to match, so skipName must come
                    // before skipValue.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    content = nullableLocalizedStringAdapter.fromJson(reader)
                    // Bit n belongs to option index n, bits 0 to 20. If only "feedKey" (bit 3) and
                    // "maxNumber" (bit 12) are read, the mask is -1 with 8 and 4096 cleared, which
                    // is -4105.
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    contentIds = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    customContentTypeIds = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    feedKey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    fields = nullableApiPropertiesFieldsAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    instanceIds = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    isAllInstancesSiblings = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    isFeaturedOnly = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    isOnlyFeatureFeeds = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    items = nullableApiWidgetLinksAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    listDirection = nullableListDirectionAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 -> {
                    listOrder = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 11).inv()
                }
                12 -> {
                    maxNumber = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 12).inv()
                }
                13 -> {
                    metadataIds = nullableMetadataIdsAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 13).inv()
                }
                14 -> {
                    tagIds = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 14).inv()
                }
                15 -> {
                    type = nullableTypeAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 15).inv()
                }
                16 -> {
                    userIds = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 16).inv()
                }
                17 -> {
                    confirmLabel = nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 17).inv()
                }
                18 -> {
                    url = nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 18).inv()
                }
                19 -> {
                    unacknowledgedDescription = nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 19).inv()
                }
                20 -> {
                    acknowledgedDescription = nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 20).inv()
                }
            }
        }
        reader.endObject()
        // The parameter types must follow ApiProperties' primary constructor in declaration order.
        // They are followed by the Int mask and the marker type that Kotlin adds to the
        // constructor it generates for default arguments. If a property is added, removed or
        // reordered, this list and the newInstance arguments must change with it.
        val localConstructor: Constructor<ApiProperties> = this.constructorRef
                ?: ApiProperties::class.java.getDeclaredConstructor(
                        LocalizedString::class.java, List::class.java, List::class.java,
                        String::class.java, MetadataFieldsResult::class.java, List::class.java,
                        Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                        Boolean::class.javaObjectType, WidgetLinksResult::class.java,
                        ApiProperties.ListOrderDirection::class.java, String::class.java, Int::class.javaObjectType,
                        MetadataResult::class.java, List::class.java, ApiProperties.SelectionType::class.java,
                        List::class.java, LocalizedString::class.java, LocalizedString::class.java,
                        LocalizedString::class.java, LocalizedString::class.java,
                        Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        // The mask tells that constructor which arguments to keep and which to replace with
        // defaults. The trailing null fills the marker slot.
        return localConstructor.newInstance(content, contentIds, customContentTypeIds,
                feedKey, fields, instanceIds, isAllInstancesSiblings, isFeaturedOnly,
                isOnlyFeatureFeeds, items, listDirection, listOrder, maxNumber, metadataIds,
                tagIds, type, userIds, confirmLabel, url, unacknowledgedDescription,
                acknowledgedDescription, mask0, null)
    }

    /**
     * Writes the same JSON names that fromJson reads, so the output of toJson can be read back by
     * fromJson.
     */
    override fun toJson(writer: JsonWriter, value: ApiProperties?) {
        // Only a null ApiProperties is refused. Null properties inside it go to their nullable
        // adapters.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        nullableLocalizedStringAdapter.toJson(writer, value.content)
        writer.name("contents")
        nullableListOfStringAdapter.toJson(writer, value.contentIds)
        writer.name("customContentType")
        nullableListOfStringAdapter.toJson(writer, value.customContentTypeIds)
        writer.name("feedKey")
        nullableStringAdapter.toJson(writer, value.feedKey)
        writer.name("fields")
        nullableApiPropertiesFieldsAdapter.toJson(writer, value.fields)
        writer.name("instance")
        nullableListOfStringAdapter.toJson(writer, value.instanceIds)
        writer.name("isAllInstancesSiblings")
        nullableBooleanAdapter.toJson(writer, value.isAllInstancesSiblings)
        writer.name("featuredOnly")
        nullableBooleanAdapter.toJson(writer, value.isFeaturedOnly)
        writer.name("onlyFeatureFeeds")
        nullableBooleanAdapter.toJson(writer, value.isOnlyFeatureFeeds)
        writer.name("items")
        nullableApiWidgetLinksAdapter.toJson(writer, value.items)
        writer.name("listOrderDir")
        nullableListDirectionAdapter.toJson(writer, value.listDirection)
        writer.name("listOrder")
        nullableStringAdapter.toJson(writer, value.listOrder)
        writer.name("maxNumber")
        nullableIntAdapter.toJson(writer, value.maxNumber)
        writer.name("metadata")
        nullableMetadataIdsAdapter.toJson(writer, value.metadataIds)
        writer.name("customContentTypeTags")
        nullableListOfStringAdapter.toJson(writer, value.tagIds)
        writer.name("type")
        nullableTypeAdapter.toJson(writer, value.type)
        writer.name("usersIds")
        nullableListOfStringAdapter.toJson(writer, value.userIds)
        writer.name("confirmLabel")
        nullableLocalizedStringAdapter.toJson(writer, value.confirmLabel)
        writer.name("url")
        nullableLocalizedStringAdapter.toJson(writer, value.url)
        writer.name("unacknowledgedDescription")
        nullableLocalizedStringAdapter.toJson(writer, value.unacknowledgedDescription)
        writer.name("acknowledgedDescription")
        nullableLocalizedStringAdapter.toJson(writer,
                value.acknowledgedDescription)
        writer.endObject()
    }

    /**
     * Gives a readable label when the adapter is printed, for example in Moshi error messages.
     */
    override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("ApiProperties").append(')')
        }
    }
}
