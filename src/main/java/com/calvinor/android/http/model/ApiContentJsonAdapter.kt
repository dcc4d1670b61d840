/*
 * Converts ApiContent to and from a JSON object with Moshi, reading keys by their position in a
 * fixed name table and writing them back in that same order. fromJson hands each known key to one
 * of the shared per-type adapters and records in a bit mask which keys it saw. It then builds the
 * object reflectively through a constructor that takes that mask, so properties whose keys never
 * appeared get their defaults. toJson writes every property under its JSON key, several of which
 * differ from the Kotlin property names. The key table, the mask bits, the constructor's parameter
 * list and the newInstance arguments all depend on one shared ordering.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.util.date.Instant
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for ApiContent. All delegate adapters are resolved in the field initializers, so a
 * missing adapter for any property type surfaces when this class is built rather than during
 * parsing.
 */
@Suppress("UNCHECKED_CAST")
class ApiContentJsonAdapter(moshi: Moshi) : JsonAdapter<ApiContent>() {
    @Volatile
    private var constructorRef: Constructor<ApiContent>? = null

    /**
     * JSON keys in the order the when branches expect: selectName returns a key's index here, from
     * 0 for "id" to 22 for "writerDetails", or -1 for any other key. Index i is also the mask bit
     * that gets cleared and the constructor argument position, so inserting a key in the middle
     * shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "uid",
        "uuid",
        "authorDetails",
        "canMarkRelevant",
        "comments",
        "type",
        "canonicalUrl",
        "customContentTypeDetails",
        "excerpt",
        "hasCommentWidget",
        "instance",
        "instanceDetails",
        "liked",
        "likes",
        "link",
        "publicationDate",
        "customContentTypeTags",
        "shareable",
        "template",
        "thumbnail",
        "title",
        "writerDetails"
    )

    /**
     * Shared by id, uid, uuid, instance and thumbnail; the third argument names the lookup and is
     * not the JSON key that is read.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "_id")

    private val nullableApiUserAdapter: JsonAdapter<ApiUser?> =
        moshi.adapter(ApiUser::class.java, emptySet(), "author")

    /**
     * Uses the boxed Boolean type so that a JSON null comes back as null; shared by
     * canMarkRelevant, hasCommentWidget, liked and shareable.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "canMarkRelevant")

    /**
     * Uses the boxed Int type for the "comments" and "likes" counts, so a JSON null stays null
     * instead of becoming 0.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "commentsCount")

    /**
     * ApiContentType is serialized under the JSON key "type".
     */
    private val nullableApiContentTypeAdapter: JsonAdapter<ApiContentType?> =
        moshi.adapter(ApiContentType::class.java, emptySet(), "contentType")

    /**
     * Shared by canonicalUrl, excerpt, link and title.
     */
    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
        moshi.adapter(LocalizedString::class.java, emptySet(), "contentUrl")

    private val nullableApiCustomContentTypeDetailsAdapter:
        JsonAdapter<ApiContent.ApiCustomContentTypeDetails?> =
        moshi.adapter(
            ApiContent.ApiCustomContentTypeDetails::class.java,
            emptySet(),
            "customContentTypeDetails"
        )

    private val nullableApiInstanceDetailsAdapter: JsonAdapter<ApiInstanceDetails?> =
        moshi.adapter(ApiInstanceDetails::class.java, emptySet(), "instanceDetails")

    private val nullableInstantAdapter: JsonAdapter<Instant?> =
        moshi.adapter(Instant::class.java, emptySet(), "publicationDate")

    /**
     * The List<String> type is built at runtime because a class literal cannot carry the element
     * type; it reads the "customContentTypeTags" array into tagUuids.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String?>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java
            ),
            emptySet(),
            "tagUuids"
        )

    private val nullableApiTemplateAdapter: JsonAdapter<ApiTemplate?> =
        moshi.adapter(ApiTemplate::class.java, emptySet(), "template")

    /**
     * Reads one JSON object into ApiContent. Each known key overwrites its local and clears its
     * bit, so a repeated key keeps its last value. An explicit JSON null still clears the bit and
     * passes null, whereas an absent key leaves the bit set so the property takes its default. No
     * key is required: an empty object {} leaves mask0 at -1 and defaults every property.
     */
    override fun fromJson(reader: JsonReader): ApiContent {
        reader.beginObject()
        // bits still set mark properties absent from the JSON, which then take their defaults
        var mask0 = -1

        var id: String? = null
        var uid: String? = null
        var uuid: String? = null
        var author: ApiUser? = null
        var canMarkRelevant: Boolean? = null
        var commentsCount: Int? = null
        var contentType: ApiContentType? = null
        var contentUrl: LocalizedString? = null
        var customContentTypeDetails: ApiContent.ApiCustomContentTypeDetails? = null
        var excerpt: LocalizedString? = null
        var hasCommentEnabled: Boolean? = null
        var instance: String? = null
        var instanceDetails: ApiInstanceDetails? = null
        var liked: Boolean? = null
        var likesCount: Int? = null
        var link: LocalizedString? = null
        var publicationDate: Instant? = null
        var tagUuids: List<String?>? = null
        var shareable: Boolean? = null
        var template: ApiTemplate? = null
        var thumbnail: String? = null
        var title: LocalizedString? = null
        var writer: ApiUser? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0. For example, an object with only "id" and "title" ends with
                    // mask0 equal to -1 minus bits 0 and 21, so every other property is defaulted.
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
                    author = nullableApiUserAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    canMarkRelevant = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    commentsCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    contentType = nullableApiContentTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    contentUrl = nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    customContentTypeDetails =
                        nullableApiCustomContentTypeDetailsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    excerpt = nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                10 -> {
                    hasCommentEnabled = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }

                11 -> {
                    instance = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }

                12 -> {
                    instanceDetails = nullableApiInstanceDetailsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }

                13 -> {
                    liked = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }

                14 -> {
                    likesCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }

                15 -> {
                    link = nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }

                16 -> {
                    publicationDate = nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }

                17 -> {
                    tagUuids = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }

                18 -> {
                    shareable = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }

                19 -> {
                    template = nullableApiTemplateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }

                20 -> {
                    thumbnail = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }

                21 -> {
                    title = nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }

                22 -> {
                    writer = nullableApiUserAdapter.fromJson(reader)
                    // Bit 22 is the highest bit used; bits 23 to 31 stay set and match no
                    // parameter.
                    mask0 = mask0 and 0xffbfffff.toInt()
                }

                -1 -> {
                    // Any key not in options is dropped together with its value, so unexpected
                    // fields do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Looks up the constructor whose parameters are the 23 property types, followed by the Int
        // mask and Moshi's default-constructor marker type. The types must match the declared ones
        // exactly, including boxed Boolean and Int and a raw List, or getDeclaredConstructor
        // throws NoSuchMethodException.
        val localConstructor: Constructor<ApiContent> = this.constructorRef
            ?: ApiContent::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                ApiUser::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                ApiContentType::class.java,
                LocalizedString::class.java,
                ApiContent.ApiCustomContentTypeDetails::class.java,
                LocalizedString::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                ApiInstanceDetails::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                LocalizedString::class.java,
                Instant::class.java,
                List::class.java,
                Boolean::class.javaObjectType,
                ApiTemplate::class.java,
                String::class.java,
                LocalizedString::class.java,
                ApiUser::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Arguments follow the same order as the lookup above. mask0 tells the constructor which
        // arguments to replace with defaults, and the trailing null fills the marker slot. Any
        // exception thrown inside the constructor arrives wrapped in InvocationTargetException.
        return localConstructor.newInstance(
            id,
            uid,
            uuid,
            author,
            canMarkRelevant,
            commentsCount,
            contentType,
            contentUrl,
            customContentTypeDetails,
            excerpt,
            hasCommentEnabled,
            instance,
            instanceDetails,
            liked,
            likesCount,
            link,
            publicationDate,
            tagUuids,
            shareable,
            template,
            thumbnail,
            title,
            writer,
            mask0,
            null
        )
    }

    /**
     * Writes all 23 keys in options order, mapping renamed properties such as rawId to "id",
     * author to "authorDetails", instanceId to "instance" and tagUuids to "customContentTypeTags".
     * Null property values are passed to each adapter as null, so whether their keys appear
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ApiContent?) {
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
        writer.name("authorDetails")
        nullableApiUserAdapter.toJson(writer, value.author)
        writer.name("canMarkRelevant")
        nullableBooleanAdapter.toJson(writer, value.canMarkRelevant)
        writer.name("comments")
        nullableIntAdapter.toJson(writer, value.commentsCount)
        writer.name("type")
        nullableApiContentTypeAdapter.toJson(writer, value.contentType)
        writer.name("canonicalUrl")
        nullableLocalizedStringAdapter.toJson(writer, value.contentUrl)
        writer.name("customContentTypeDetails")
        nullableApiCustomContentTypeDetailsAdapter.toJson(
            writer,
            value.customContentTypeDetails
        )
        writer.name("excerpt")
        nullableLocalizedStringAdapter.toJson(writer, value.excerpt)
        writer.name("hasCommentWidget")
        nullableBooleanAdapter.toJson(writer, value.hasCommentEnabled)
        writer.name("instance")
        nullableStringAdapter.toJson(writer, value.instanceId)
        writer.name("instanceDetails")
        nullableApiInstanceDetailsAdapter.toJson(writer, value.instanceDetails)
        writer.name("liked")
        nullableBooleanAdapter.toJson(writer, value.isLiked)
        writer.name("likes")
        nullableIntAdapter.toJson(writer, value.likesCount)
        writer.name("link")
        nullableLocalizedStringAdapter.toJson(writer, value.link)
        writer.name("publicationDate")
        nullableInstantAdapter.toJson(writer, value.publicationDate)
        writer.name("customContentTypeTags")
        nullableListOfStringAdapter.toJson(writer, value.tagUuids)
        writer.name("shareable")
        nullableBooleanAdapter.toJson(writer, value.isShareable)
        writer.name("template")
        nullableApiTemplateAdapter.toJson(writer, value.template)
        writer.name("thumbnail")
        nullableStringAdapter.toJson(writer, value.thumbnail)
        writer.name("title")
        nullableLocalizedStringAdapter.toJson(writer, value.title)
        writer.name("writerDetails")
        nullableApiUserAdapter.toJson(writer, value.writer)
        writer.endObject()
    }

    /**
     * The capacity of 32 is the exact length of "GeneratedJsonAdapter(ApiContent)": 21 characters
     * of prefix, 10 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String {
        return StringBuilder(32)
            .append("GeneratedJsonAdapter(")
            .append("ApiContent")
            .append(')')
            .toString()
    }
}
