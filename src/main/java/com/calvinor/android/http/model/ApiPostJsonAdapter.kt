/*
 * Converts ApiPost to and from a JSON object with Moshi. fromJson walks the object's keys and maps
 * each to an index through options. It decodes each value with one of the per-type adapters built
 * at construction and records in two bitmasks which of the 39 properties appeared. It then calls
 * ApiPost's defaults-aware constructor by reflection, so absent properties take their declared
 * defaults. toJson writes the same 39 names in the same order, and the options list, when
 * branches, mask bits, constructor parameter types and argument list all share one order and must
 * change together.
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
 * [JsonAdapter] for [ApiPost].
 */
internal class ApiPostJsonAdapter(moshi: Moshi) : JsonAdapter<ApiPost>() {

    @Volatile
    private var constructorRef: Constructor<ApiPost>? = null

    /**
     * The position in this list is the index selectName returns, so "id" is 0 and "version" is 38.
     * The when branches in fromJson and the mask bit each one clears depend on this order. Several
     * JSON names differ from the property they fill; for example, "externalKey" fills communityId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "uid",
        "uuid",
        "attachmentsCount",
        "authorDetails",
        "canDelete",
        "canEdit",
        "comments",
        "externalKey",
        "content",
        "eventEndDate",
        "eventStartDate",
        "excerpt",
        "files",
        "liked",
        "isPinned",
        "hasRelevantComment",
        "images",
        "instance",
        "mentions",
        "mentionsDetails",
        "instanceDetails",
        "links",
        "likes",
        "parentContentDetails",
        "pinnedInCommunitiesDetails",
        "publicationDate",
        "score",
        "tags",
        "tagz",
        "tagsDetails",
        "title",
        "postStatus",
        "postType",
        "canonicalUrl",
        "userVote",
        "visibleInCommunitiesCount",
        "visibleInCommunitiesDetails",
        "version",
    )

    /**
     * Shared by every String-valued key: id, uid, uuid, externalKey, instance and postStatus. The
     * last argument to moshi.adapter only labels the lookup in Moshi's error messages and is never
     * matched against JSON keys, which is why it can read "_id" here.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "_id",
    )

    /**
     * Uses the boxed Integer type so JSON null can decode to null. It is shared by
     * attachmentsCount, comments, likes, visibleInCommunitiesCount and version.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "attachmentsCount",
    )

    /**
     * Serves the "authorDetails" key, which maps to the author property in both directions.
     */
    private val nullableApiUserAdapter: JsonAdapter<ApiUser?> = moshi.adapter(
        ApiUser::class.java,
        emptySet(),
        "author",
    )

    /**
     * Boxed Boolean, shared by canDelete, canEdit, liked, isPinned and hasRelevantComment.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "canDelete",
    )

    /**
     * Shared by content, excerpt, title and canonicalUrl. canonicalUrl is written from the url
     * property.
     */
    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> = moshi.adapter(
        LocalizedString::class.java,
        emptySet(),
        "content",
    )

    /**
     * Shared by eventEndDate, eventStartDate and publicationDate.
     */
    private val nullableInstantAdapter: JsonAdapter<Instant?> = moshi.adapter(
        Instant::class.java,
        emptySet(),
        "eventEndDate",
    )

    /**
     * Types.newParameterizedType builds List<ApiLocalizedDocument> at runtime, because a class
     * literal alone loses the element type. The same adapter serves both files and images.
     */
    private val nullableListOfApiLocalizedDocumentAdapter: JsonAdapter<List<ApiLocalizedDocument>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ApiLocalizedDocument::class.java,
            ),
            emptySet(),
            "files",
        )

    /**
     * Serves "mentions" and also the "tags" key, whose string list is written back from tagIds.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java,
        ),
        emptySet(),
        "mentions",
    )

    private val nullableListOfApiMentionDetailsAdapter: JsonAdapter<List<ApiMentionDetails>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ApiMentionDetails::class.java,
            ),
            emptySet(),
            "mentionsDetails",
        )

    private val nullableApiInstanceDetailsAdapter: JsonAdapter<ApiInstanceDetails?> = moshi.adapter(
        ApiInstanceDetails::class.java,
        emptySet(),
        "instanceDetails",
    )

    /**
     * Serves the "links" key, a list of ApiLink.
     */
    private val nullableListOfApiLinkAdapter: JsonAdapter<List<ApiLink>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ApiLink::class.java,
        ),
        emptySet(),
        "links",
    )

    /**
     * Serves the "parentContentDetails" key, which maps to the parentDetails property.
     */
    private val nullableApiParentDetailsAdapter: JsonAdapter<ApiPost.ApiParentDetails?> = moshi.adapter(
        ApiPost.ApiParentDetails::class.java,
        emptySet(),
        "parentDetails",
    )

    private val nullableListOfApiPostPinnedInCommunityDetailsAdapter: JsonAdapter<List<ApiPostPinnedInCommunityDetails>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ApiPostPinnedInCommunityDetails::class.java,
            ),
            emptySet(),
            "pinnedInCommunitiesDetails",
        )

    private val nullableApiPostScoreAdapter: JsonAdapter<ApiPostScore?> = moshi.adapter(
        ApiPostScore::class.java,
        emptySet(),
        "score",
    )

    /**
     * Serves the "tagz" key, which maps to the tags property. The "tags" key uses the string-list
     * adapter instead.
     */
    private val nullableListOfApiTagAdapter: JsonAdapter<List<ApiTag>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ApiTag::class.java,
        ),
        emptySet(),
        "tags",
    )

    /**
     * Serves the "tagsDetails" key, which is written back from rawTagsDetails.
     */
    private val nullableListOfNullableApiTagLegacyAdapter: JsonAdapter<List<ApiTagLegacy?>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ApiTagLegacy::class.java,
            ),
            emptySet(),
            "_tagsDetails",
        )

    /**
     * Serves the "postType" key, which maps to the type property.
     */
    private val nullableApiPostTypeAdapter: JsonAdapter<PostType?> = moshi.adapter(
        PostType::class.java,
        emptySet(),
        "type",
    )

    private val nullableApiPostVoteAdapter: JsonAdapter<Direction?> = moshi.adapter(
        Direction::class.java,
        emptySet(),
        "userVote",
    )

    private val nullableListOfApiPostVisibleInCommunityDetailsAdapter: JsonAdapter<List<ApiPostVisibleInCommunityDetails>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ApiPostVisibleInCommunityDetails::class.java,
            ),
            emptySet(),
            "visibleInCommunitiesDetails",
        )

    /**
     * Names the adapter in debugging output; the interpolation yields
     * GeneratedJsonAdapter(ApiPost).
     */
    override fun toString(): String = "GeneratedJsonAdapter(${"ApiPost"})"

    /**
     * Every local starts null and every mask bit starts set, so a key that never appears leaves
     * the constructor to apply that property's default. A key present with JSON null still clears
     * its bit, so that property becomes null rather than its default. If a key repeats, the later
     * value overwrites the earlier one and the bit is cleared again.
     */
    override fun fromJson(reader: JsonReader): ApiPost {
        // Locals follow the constructor's parameter order. Their names follow the Kotlin side,
        // such as rawId and communityId, while options holds the JSON names.
        var rawId: String? = null
        var uid: String? = null
        var uuid: String? = null
        var attachments: Int? = null
        var author: ApiUser? = null
        var canDelete: Boolean? = null
        var canEdit: Boolean? = null
        var comments: Int? = null
        var communityId: String? = null
        var content: LocalizedString? = null
        var eventEndDate: Instant? = null
        var eventStartDate: Instant? = null
        var excerpt: LocalizedString? = null
        var files: List<ApiLocalizedDocument>? = null
        var isLiked: Boolean? = null
        var isPinned: Boolean? = null
        var relevantComment: Boolean? = null
        var images: List<ApiLocalizedDocument>? = null
        var instance: String? = null
        var mentions: List<String>? = null
        var mentionsDetails: List<ApiMentionDetails>? = null
        var instanceDetails: ApiInstanceDetails? = null
        var links: List<ApiLink>? = null
        var likes: Int? = null
        var parentDetails: ApiPost.ApiParentDetails? = null
        var pinnedInCommunitiesDetails: List<ApiPostPinnedInCommunityDetails>? = null
        var publicationDate: Instant? = null
        var score: ApiPostScore? = null
        var tags: List<String>? = null
        var tagz: List<ApiTag>? = null
        var tagsDetails: List<ApiTagLegacy?>? = null
        var title: LocalizedString? = null
        var postStatus: String? = null
        var postType: PostType? = null
        var canonicalUrl: LocalizedString? = null
        var userVote: Direction? = null
        var visibleInCommunitiesCount: Int? = null
        var visibleInCommunitiesDetails: List<ApiPostVisibleInCommunityDetails>? = null
        var version: Int? = null
        // A cleared bit marks a parameter that was read; set bits fall back to the constructor defaults.
        var mask0 = -1
        // Holds the bits for indices 32 to 38, where the bit number is the index minus 32. Only
        // its lowest seven bits are ever cleared.
        var mask1 = -1

        // Expects a JSON object; Moshi's reader throws if the next token is anything else.
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the matching position in options, or -1 when the name is not one of the 39.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consuming both the name and the whole value, nested content included, leaves
                    // the reader at the next name or at the end of the object.
                    reader.skipValue()
                }
                0 -> {
                    rawId = nullableStringAdapter.fromJson(reader)
                    // Index 0 clears bit 0, since 0xfffffffe is all ones except the lowest bit.
                    // The toInt() is needed because a hex literal above Int.MAX_VALUE is typed as
                    // Long.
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
                    attachments = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    // Index 4 clears bit 4 (value 16), because 0xffffffef has only that bit off.
                    author = nullableApiUserAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    canDelete = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    canEdit = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    comments = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    // The "externalKey" value goes into communityId, clearing bit 8.
                    communityId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    content = nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    eventEndDate = nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    eventStartDate = nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    excerpt = nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    files = nullableListOfApiLocalizedDocumentAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    isLiked = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    isPinned = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    relevantComment = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    images = nullableListOfApiLocalizedDocumentAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    instance = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    mentions = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    mentionsDetails = nullableListOfApiMentionDetailsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    instanceDetails = nullableApiInstanceDetailsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    links = nullableListOfApiLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    likes = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                24 -> {
                    parentDetails = nullableApiParentDetailsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfeffffff.toInt()
                }
                25 -> {
                    pinnedInCommunitiesDetails =
                        nullableListOfApiPostPinnedInCommunityDetailsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfdffffff.toInt()
                }
                26 -> {
                    publicationDate = nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfbffffff.toInt()
                }
                27 -> {
                    score = nullableApiPostScoreAdapter.fromJson(reader)
                    mask0 = mask0 and 0xf7ffffff.toInt()
                }
                28 -> {
                    // The "tags" key carries plain strings, while index 29 ("tagz") carries the
                    // ApiTag list.
                    tags = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xefffffff.toInt()
                }
                29 -> {
                    tagz = nullableListOfApiTagAdapter.fromJson(reader)
                    mask0 = mask0 and 0xdfffffff.toInt()
                }
                30 -> {
                    tagsDetails = nullableListOfNullableApiTagLegacyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xbfffffff.toInt()
                }
                31 -> {
                    title = nullableLocalizedStringAdapter.fromJson(reader)
                    // Bit 31 is the sign bit. 0x7fffffff already fits in Int, so no toInt() is
                    // needed. Index 31 is the last one mask0 can hold, which is why the next index
                    // switches to mask1.
                    mask0 = mask0 and 0x7fffffff
                }
                32 -> {
                    postStatus = nullableStringAdapter.fromJson(reader)
                    // Index 32 starts over at bit 0, this time in mask1.
                    mask1 = mask1 and 0xfffffffe.toInt()
                }
                33 -> {
                    postType = nullableApiPostTypeAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffd.toInt()
                }
                34 -> {
                    canonicalUrl = nullableLocalizedStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffb.toInt()
                }
                35 -> {
                    userVote = nullableApiPostVoteAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffff7.toInt()
                }
                36 -> {
                    visibleInCommunitiesCount = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffef.toInt()
                }
                37 -> {
                    visibleInCommunitiesDetails =
                        nullableListOfApiPostVisibleInCommunityDetailsAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffdf.toInt()
                }
                38 -> {
                    version = nullableIntAdapter.fromJson(reader)
                    // Index 38 clears bit 6 of mask1, the last of its seven used bits.
                    mask1 = mask1 and 0xffffffbf.toInt()
                }
            }
        }
        // Reached once hasNext reports no more names; it consumes the closing brace.
        reader.endObject()
        // Looks up ApiPost's defaults-aware constructor once. Its parameters are the 39 property
        // types in declaration order, then two primitive int masks, then the marker class.
        // Nullable Int and Boolean parameters use javaObjectType because they are boxed, while the
        // masks use javaPrimitiveType. If ApiPost's parameters change in count, type or order and
        // this list does not follow, getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<ApiPost> = this.constructorRef
            ?: ApiPost::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                ApiUser::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                LocalizedString::class.java,
                Instant::class.java,
                Instant::class.java,
                LocalizedString::class.java,
                List::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                List::class.java,
                String::class.java,
                List::class.java,
                List::class.java,
                ApiInstanceDetails::class.java,
                List::class.java,
                Int::class.javaObjectType,
                ApiPost.ApiParentDetails::class.java,
                List::class.java,
                Instant::class.java,
                ApiPostScore::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                LocalizedString::class.java,
                String::class.java,
                PostType::class.java,
                LocalizedString::class.java,
                Direction::class.java,
                Int::class.javaObjectType,
                List::class.java,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // Passes the values, both masks, and null for the marker parameter. For example, a body
        // holding only "id" and "title" gives mask0 = 0x7ffffffe and mask1 = -1. Only rawId and
        // title then come from JSON, and every other property takes its default. An exception
        // thrown by the constructor arrives wrapped in InvocationTargetException.
        return localConstructor.newInstance(
            rawId,
            uid,
            uuid,
            attachments,
            author,
            canDelete,
            canEdit,
            comments,
            communityId,
            content,
            eventEndDate,
            eventStartDate,
            excerpt,
            files,
            isLiked,
            isPinned,
            relevantComment,
            images,
            instance,
            mentions,
            mentionsDetails,
            instanceDetails,
            links,
            likes,
            parentDetails,
            pinnedInCommunitiesDetails,
            publicationDate,
            score,
            tags,
            tagz,
            tagsDetails,
            title,
            postStatus,
            postType,
            canonicalUrl,
            userVote,
            visibleInCommunitiesCount,
            visibleInCommunitiesDetails,
            version,
            mask0,
            mask1,
            null,
        )
    }

    /**
     * Writes all 39 keys unconditionally, each through the same adapter fromJson uses for that
     * key. The key names and their order mirror options.
     */
    override fun toJson(writer: JsonWriter, value: ApiPost?) {
        // A null ApiPost is rejected rather than written as JSON null; wrapping the adapter with
        // nullSafe() covers that case.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // The "id" key is written from rawId.
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.rawId)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value.uid)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.name("attachmentsCount")
        nullableIntAdapter.toJson(writer, value.attachmentsCount)
        writer.name("authorDetails")
        nullableApiUserAdapter.toJson(writer, value.author)
        writer.name("canDelete")
        nullableBooleanAdapter.toJson(writer, value.canDelete)
        writer.name("canEdit")
        nullableBooleanAdapter.toJson(writer, value.canEdit)
        writer.name("comments")
        // The "comments" key is written from commentsCount.
        nullableIntAdapter.toJson(writer, value.commentsCount)
        writer.name("externalKey")
        // The "externalKey" key is written from communityId.
        nullableStringAdapter.toJson(writer, value.communityId)
        writer.name("content")
        nullableLocalizedStringAdapter.toJson(writer, value.content)
        writer.name("eventEndDate")
        nullableInstantAdapter.toJson(writer, value.eventEndDate)
        writer.name("eventStartDate")
        nullableInstantAdapter.toJson(writer, value.eventStartDate)
        writer.name("excerpt")
        nullableLocalizedStringAdapter.toJson(writer, value.excerpt)
        writer.name("files")
        nullableListOfApiLocalizedDocumentAdapter.toJson(writer, value.files)
        writer.name("liked")
        nullableBooleanAdapter.toJson(writer, value.isLiked)
        writer.name("isPinned")
        nullableBooleanAdapter.toJson(writer, value.isPinned)
        writer.name("hasRelevantComment")
        nullableBooleanAdapter.toJson(writer, value.hasRelevantComment)
        writer.name("images")
        nullableListOfApiLocalizedDocumentAdapter.toJson(writer, value.images)
        writer.name("instance")
        // The "instance" key is written from instanceId.
        nullableStringAdapter.toJson(writer, value.instanceId)
        writer.name("mentions")
        nullableListOfStringAdapter.toJson(writer, value.mentions)
        writer.name("mentionsDetails")
        nullableListOfApiMentionDetailsAdapter.toJson(writer, value.mentionsDetails)
        writer.name("instanceDetails")
        nullableApiInstanceDetailsAdapter.toJson(writer, value.instanceDetails)
        writer.name("links")
        nullableListOfApiLinkAdapter.toJson(writer, value.links)
        writer.name("likes")
        // The "likes" key is written from likesCount.
        nullableIntAdapter.toJson(writer, value.likesCount)
        writer.name("parentContentDetails")
        nullableApiParentDetailsAdapter.toJson(writer, value.parentDetails)
        writer.name("pinnedInCommunitiesDetails")
        nullableListOfApiPostPinnedInCommunityDetailsAdapter.toJson(
            writer,
            value.pinnedInCommunitiesDetails,
        )
        writer.name("publicationDate")
        nullableInstantAdapter.toJson(writer, value.publicationDate)
        writer.name("score")
        nullableApiPostScoreAdapter.toJson(writer, value.score)
        writer.name("tags")
        // "tags" carries the string list from tagIds, while "tagz" carries the ApiTag list from
        // tags. This matches fromJson's indices 28 and 29.
        nullableListOfStringAdapter.toJson(writer, value.tagIds)
        writer.name("tagz")
        nullableListOfApiTagAdapter.toJson(writer, value.tags)
        writer.name("tagsDetails")
        // The "tagsDetails" key is written from rawTagsDetails.
        nullableListOfNullableApiTagLegacyAdapter.toJson(writer, value.rawTagsDetails)
        writer.name("title")
        nullableLocalizedStringAdapter.toJson(writer, value.title)
        writer.name("postStatus")
        // The "postStatus" key is written from statusId.
        nullableStringAdapter.toJson(writer, value.statusId)
        writer.name("postType")
        // The "postType" key is written from type.
        nullableApiPostTypeAdapter.toJson(writer, value.type)
        writer.name("canonicalUrl")
        // The "canonicalUrl" key is written from url.
        nullableLocalizedStringAdapter.toJson(writer, value.url)
        writer.name("userVote")
        nullableApiPostVoteAdapter.toJson(writer, value.userVote)
        writer.name("visibleInCommunitiesCount")
        nullableIntAdapter.toJson(writer, value.visibleInCommunitiesCount)
        writer.name("visibleInCommunitiesDetails")
        nullableListOfApiPostVisibleInCommunityDetailsAdapter.toJson(
            writer,
            value.visibleInCommunitiesDetails,
        )
        writer.name("version")
        nullableIntAdapter.toJson(writer, value.version)
        // Closes the object opened by beginObject, after "version", the last of the 39 keys.
        writer.endObject()
    }
}
