/*
 * Converts ApiComment objects to and from JSON with Moshi. fromJson reads the JSON object one key
 * at a time and matches each key against the fixed options list. It decodes each value with one of
 * the delegate adapters built in the constructor. For each optional key it sees, it clears one bit
 * in an int mask. It then builds the comment through a synthetic constructor, found by reflection
 * and cached in constructorRef, and passes the mask so that unseen properties take their defaults.
 * toJson writes the same 23 keys in the same order, and only "content" and "createdAt" are
 * required when reading.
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
import kotlin.collections.emptySet

/**
 * This class implements Moshi's JsonAdapter for the [ApiComment] class.
 */
class ApiCommentJsonAdapter(moshi: Moshi) : JsonAdapter<ApiComment>() {

    /**
     * selectName returns the position of a key in this list, and the when branches in fromJson
     * depend on these positions, so reordering or inserting keys changes which variable each value
     * lands in. Several keys differ from the property they fill, for example "authorProperties"
     * fills author, "content" fills contentId and "answersNumber" fills repliesCount.
     */
    private val options = JsonReader.Options.of(
        "id",
        "uid",
        "uuid",
        "authorProperties",
        "canEdit",
        "canHide",
        "content",
        "createdAt",
        "files",
        "images",
        "instance",
        "liked",
        "likes",
        "links",
        "markedAsRelevant",
        "mentions",
        "mentionsDetails",
        "parent",
        "answersNumber",
        "status",
        "text",
        "updatedAt",
        "version"
    )
    /**
     * The last argument is the property name Moshi uses in error messages. This one adapter is
     * shared by the id, uid, uuid, instance and parent keys.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java, emptySet(), "_id"
        )
    private val nullableApiUserAdapter: JsonAdapter<ApiUser?> =
        moshi.adapter(
            ApiUser::class.java, emptySet(), "author"
        )
    /**
     * javaObjectType asks for the boxed Boolean so the value can be null. This adapter is shared
     * by canEdit, canHide and liked.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType, emptySet(), "canEdit"
        )
    /**
     * Used only for "content". Any null result is turned into an error by the elvis checks in
     * fromJson.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java, emptySet(), "contentId"
        )
    /**
     * Same lookup as nullableInstantAdapter below, but typed non-null because createdAt is
     * required.
     */
    private val instantAdapter: JsonAdapter<Instant> =
        moshi.adapter(
            Instant::class.java, emptySet(), "createdAt"
        )
    private val nullableListOfApiLocalizedDocumentAdapter: JsonAdapter<List<ApiLocalizedDocument>?> =
        moshi.adapter<List<ApiLocalizedDocument>?>(
            Types.newParameterizedType(
                List::class.java, ApiLocalizedDocument::class.java
            ), emptySet(), "files"
        )
    /**
     * Shared by the likes, markedAsRelevant, answersNumber and version keys.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType, emptySet(), "likesCount"
        )
    private val nullableListOfApiLinkAdapter: JsonAdapter<List<ApiLink>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java, ApiLink::class.java
            ), emptySet(), "links"
        )
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java, String::class.java
            ), emptySet(), "mentions"
        )
    private val nullableListOfApiMentionDetailsAdapter: JsonAdapter<List<ApiMentionDetails>?> =
        moshi.adapter<List<ApiMentionDetails>?>(
            Types.newParameterizedType(
                List::class.java, ApiMentionDetails::class.java
            ), emptySet(), "mentionsDetails"
        )
    private val nullableApiStatusAdapter: JsonAdapter<ContentStatus?> =
        moshi.adapter(
            ContentStatus::class.java, emptySet(), "status"
        )
    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
        moshi.adapter(
            LocalizedString::class.java, emptySet(), "text"
        )
    private val nullableInstantAdapter: JsonAdapter<Instant?> =
        moshi.adapter(
            Instant::class.java, emptySet(), "updatedAt"
        )

    /**
     * Holds the reflected constructor after the first fromJson call. Two threads may both look it
     * up at once, and the later write simply replaces the earlier one.
     */
    @Volatile
    private var constructorRef: Constructor<ApiComment>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"ApiComment"})"

    /**
     * Accepts keys in any order. If a key appears twice, the later value overwrites the earlier
     * one.
     */
    override fun fromJson(reader: JsonReader): ApiComment {
        var id: String? = null
        var uid: String? = null
        var uuid: String? = null
        var author: ApiUser? = null
        var canEdit: Boolean? = null
        var canHide: Boolean? = null
        var contentId: String? = null
        var createdAt: Instant? = null
        var files: List<ApiLocalizedDocument>? = null
        var images: List<ApiLocalizedDocument>? = null
        var liked: Boolean? = null
        var version: Int? = null
        var likesCount: Int? = null
        var links: List<ApiLink>? = null
        var markedAsRelevant: Int? = null
        var mentions: List<String>? = null
        var mentionsDetails: List<ApiMentionDetails>? = null
        var parentId: String? = null
        var instanceId: String? = null
        var repliesCount: Int? = null
        var status: ContentStatus? = null
        var text: LocalizedString? = null
        var updatedAt: Instant? = null
        // All 32 bits start set, meaning "use the default" for every parameter. Each optional key
        // clears the bit whose index equals its constructor parameter position.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // A key that is present with a JSON null still clears its bit, so the
                    // constructor receives null instead of the property's default.
                    id = this.nullableStringAdapter.fromJson(reader)
                    // 4294967294 is 2^32 minus 2, and toInt wraps it to -2, which has every bit
                    // set except bit 0. The AND therefore clears bit 0 for id. The later constants
                    // follow the same pattern, for example 4294966271 clears bit 10 for
                    // instanceId.
                    mask = mask and 4294967294.toInt()
                }

                1 -> {
                    uid = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294967293.toInt()
                }

                2 -> {
                    uuid = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294967291.toInt()
                }

                3 -> {
                    author = this.nullableApiUserAdapter.fromJson(reader)
                    mask = mask and 4294967287.toInt()
                }

                4 -> {
                    canEdit = this.nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 4294967279.toInt()
                }

                5 -> {
                    canHide = this.nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 4294967263.toInt()
                }

                6 -> {
                    // The mask is left unchanged here because this value is required. An explicit
                    // null throws, and the error names both the property and the JSON key.
                    contentId = this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("contentId", "content", reader)
                }

                // Like contentId, bit 7 is never cleared, and a null value fails immediately.
                7 -> {
                    createdAt = this.instantAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("createdAt", "createdAt", reader)
                }

                8 -> {
                    files = this.nullableListOfApiLocalizedDocumentAdapter.fromJson(reader)
                    mask = mask and 4294967039.toInt()
                }

                9 -> {
                    images = this.nullableListOfApiLocalizedDocumentAdapter.fromJson(reader)
                    mask = mask and 4294966783.toInt()
                }

                // The "instance" key is at position 10, matching instanceId as the eleventh
                // constructor argument.
                10 -> {
                    instanceId = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294966271.toInt()
                }

                11 -> {
                    liked = this.nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 4294965247.toInt()
                }

                12 -> {
                    likesCount = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and 4294963199.toInt()
                }

                13 -> {
                    links = this.nullableListOfApiLinkAdapter.fromJson(reader)
                    mask = mask and 4294959103.toInt()
                }

                14 -> {
                    markedAsRelevant = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and 4294950911.toInt()
                }

                15 -> {
                    mentions = this.nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and 4294934527.toInt()
                }

                16 -> {
                    mentionsDetails = this.nullableListOfApiMentionDetailsAdapter.fromJson(reader)
                    mask = mask and 4294901759.toInt()
                }

                17 -> {
                    parentId = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 4294836223.toInt()
                }

                18 -> {
                    repliesCount = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and 4294705151.toInt()
                }

                19 -> {
                    status = this.nullableApiStatusAdapter.fromJson(reader)
                    mask = mask and 4294443007.toInt()
                }

                20 -> {
                    text = this.nullableLocalizedStringAdapter.fromJson(reader)
                    mask = mask and 4293918719.toInt()
                }

                21 -> {
                    updatedAt = this.nullableInstantAdapter.fromJson(reader)
                    mask = mask and 4292870143.toInt()
                }

                // "version" is the last key and the last value parameter, so it clears bit 22.
                22 -> {
                    version = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and 4290772991.toInt()
                }

                -1 -> {
                    // An unknown key has both its name and its whole value skipped, including
                    // nested objects or arrays, so the reader stays positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The lookup runs only once per adapter. After that the cached constructor is reused.
        var constructor = this.constructorRef
        if (constructor == null) {
            // The types mirror ApiComment's parameters in order, followed by the int mask and
            // Moshi's marker type, which is the shape of the synthetic constructor Kotlin emits
            // for default arguments. If this list drifts from the class, the lookup throws
            // NoSuchMethodException.
            constructor =
                ApiComment::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    ApiUser::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                    String::class.java, Instant::class.java,
                    List::class.java, List::class.java, String::class.java, Boolean::class.javaObjectType,
                    Int::class.javaObjectType,
                    List::class.java,
                    Int::class.javaObjectType, List::class.java, List::class.java, String::class.java,
                    Int::class.javaObjectType,
                    ContentStatus::class.java, LocalizedString::class.java, Instant::class.java,
                    Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
            this.constructorRef = constructor
        }
        // Arguments must follow the same order as the types above. A required key that never
        // appeared raises missingProperty here, which differs from the unexpectedNull raised for
        // an explicit null. The final null fills the marker parameter.
        return constructor.newInstance(
            id,
            uid,
            uuid,
            author,
            canEdit,
            canHide,
            contentId ?: throw Util.missingProperty("contentId", "content", reader),
            createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
            files,
            images,
            instanceId,
            liked,
            likesCount,
            links,
            markedAsRelevant,
            mentions,
            mentionsDetails,
            parentId,
            repliesCount,
            status,
            text,
            updatedAt,
            version,
            mask,
            null
        )
    }

    /**
     * Writes every property under the same key that fromJson reads, so output from this method can
     * be read back.
     */
    override fun toJson(writer: JsonWriter, value: ApiComment?) {
        if (value == null) {
            // A null comment is rejected rather than written as JSON null. Callers who need null
            // must use nullSafe.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in the same order as options. Whether null values actually appear in
        // the output depends on the JsonWriter's own settings.
        writer.beginObject()
        writer.name("id")
        // The id, uid and uuid keys are filled from the _id, _uid and _uuid properties.
        this.nullableStringAdapter.toJson(writer, value._id)
        writer.name("uid")
        this.nullableStringAdapter.toJson(writer, value._uid)
        writer.name("uuid")
        this.nullableStringAdapter.toJson(writer, value._uuid)
        writer.name("authorProperties")
        this.nullableApiUserAdapter.toJson(writer, value.author)
        writer.name("canEdit")
        this.nullableBooleanAdapter.toJson(writer, value.canEdit)
        writer.name("canHide")
        this.nullableBooleanAdapter.toJson(writer, value.canHide)
        writer.name("content")
        // contentId is non-null on the comment, so the non-null adapter is used here.
        this.stringAdapter.toJson(writer, value.contentId)
        writer.name("createdAt")
        // createdAt is required on read and is written with the non-null adapter.
        this.instantAdapter.toJson(writer, value.createdAt)
        writer.name("files")
        this.nullableListOfApiLocalizedDocumentAdapter.toJson(writer, value.files)
        writer.name("images")
        this.nullableListOfApiLocalizedDocumentAdapter.toJson(writer, value.images)
        writer.name("instance")
        this.nullableStringAdapter.toJson(writer, value.instanceId)
        writer.name("liked")
        // The "liked" key is filled from isLiked.
        this.nullableBooleanAdapter.toJson(writer, value.isLiked)
        writer.name("likes")
        this.nullableIntAdapter.toJson(writer, value.likesCount)
        writer.name("links")
        this.nullableListOfApiLinkAdapter.toJson(writer, value.links)
        writer.name("markedAsRelevant")
        // The "markedAsRelevant" key is filled from _markedAsRelevant.
        this.nullableIntAdapter.toJson(writer, value._markedAsRelevant)
        writer.name("mentions")
        this.nullableListOfStringAdapter.toJson(writer, value.mentions)
        writer.name("mentionsDetails")
        this.nullableListOfApiMentionDetailsAdapter.toJson(writer, value.mentionsDetails)
        writer.name("parent")
        this.nullableStringAdapter.toJson(writer, value.parentId)
        writer.name("answersNumber")
        // repliesCount goes back out under "answersNumber", matching case 18 in fromJson.
        this.nullableIntAdapter.toJson(writer, value.repliesCount)
        writer.name("status")
        this.nullableApiStatusAdapter.toJson(writer, value.status)
        writer.name("text")
        this.nullableLocalizedStringAdapter.toJson(writer, value.text)
        writer.name("updatedAt")
        this.nullableInstantAdapter.toJson(writer, value.updatedAt)
        writer.name("version")
        this.nullableIntAdapter.toJson(writer, value.version)
        // Closes the object that beginObject opened.
        writer.endObject()
    }
}
