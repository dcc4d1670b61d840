/*
 * Holds one notification as Moshi parses it from JSON and derives typed views from it. The body's
 * vals sort `type` into content, post and social-advocacy groups. For the matching group they
 * build an `ApiContent`, `ApiCommunity` or `ApiPost` from the generic content details. These vals
 * are set once at construction, in the order they are declared, so later vals can read earlier
 * ones. `FIELDS` lists the JSON fields that a request selects for this model.
 */
package com.calvinor.android.http.model

import android.content.ContentValues
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.features.notification.channel.ChannelType
import com.calvinor.android.http.model.request.FieldSelection
import com.calvinor.android.json.toJson2
import com.calvinor.android.util.date.Instant
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiNotification(
    @Json(name = "id") private val _id: String? = null,
    @Json(name = "uid") private val _uid: String? = null,
    @Json(name = "uuid") private val _uuid: String? = null,
    @Json(name = "isRead") val isRead: Boolean? = null,
    @Json(name = "channel") val channel: ChannelType? = null,
    @Json(name = "commentDetails") val comment: ApiComment? = null,
    @Json(name = "createdAt") val creationDate: Instant,
    @Json(name = "customerId") val customerId: String,
    @Json(name = "contentDetails") val genericContent: ApiGenericContent? = null,
    @Json(name = "link") val link: LocalizedString? = null,
    @Json(name = "instanceId") val instanceId: String? = null,
    @Json(name = "parentContentDetails") val parentGenericContent: ApiGenericContent? = null,
    @Json(name = "priority") val priority: Int? = null,
    @Json(name = "title") val title: LocalizedString? = null,
    @Json(name = "type") val type: NotificationType? = null,
    @Json(name = "updatedAt") val updateDate: Instant
) {

    companion object {

        /**
         * Of all the selected fields, only `contentDetails` is qualified with nested fields
         * (`ApiGenericContent.fields`). `commentDetails` and `parentContentDetails` are listed as
         * plain elements.
         */
        @JvmField
        val FIELDS = FieldSelection.builder()
                .addElement("id")
                .addElement("uid")
                .addElement("uuid")
                .addElement("channel")
                .addElement("commentDetails")
                .addQualifiedElement("contentDetails", ApiGenericContent.fields)
                .addElement("createdAt")
                .addElement("customerId")
                .addElement("link")
                .addElement("instanceId")
                .addElement("isRead")
                .addElement("parentContentDetails")
                .addElement("priority")
                .addElement("title")
                .addElement("type")
                .addElement("updatedAt")
                .build()
    }

    /**
     * Gives the summary of a content item or post, and is used both for `contentDetails` and for
     * `parentContentDetails`.
     */
    @JsonClass(generateAdapter = true)
    data class ApiGenericContent(
        @Json(name = "id") val _id: String? = null,
        @Json(name = "uid") val _uid: String? = null,
        @Json(name = "uuid") val _uuid: String? = null,
        @Json(name = "excerpt") val excerpt: LocalizedString?,
        @Json(name = "slug") val slug: LocalizedString?,
        @Json(name = "title") val title: LocalizedString?,
        @Json(name = "type") val type: ApiContentType?
    ) {

        companion object {

            val fields = FieldSelection.builder()
                .addElement("id")
                .addElement("uid")
                .addElement("uuid")
                .addElement("excerpt")
                .addElement("slug")
                .addElement("title")
                .addElement("type")
                .build()

            /**
             * Stores the content as a JSON string under `key`. A null content puts a null value
             * under `key` instead of leaving the key out.
             */
            fun putGenericContent(values: ContentValues, key: String, genericContent: ApiGenericContent?) {
                values.put(key, genericContent?.toJson2())
            }
        }

        /**
         * Uses the first non-null of `_id`, `_uid`, `_uuid`; for example, `_id` null and `_uid`
         * "a" gives "a". If all three are null, `requireNotNull(null)` throws
         * `IllegalArgumentException`.
         */
        val id: String
            get() = _id ?: _uid ?: _uuid ?: requireNotNull(null)

        /**
         * The raw accessors return one identifier each, with no fallback and no exception.
         */
        val rawId: String?
            get() = _id

        val rawUid: String?
            get() = _uid

        val rawUuid: String?
            get() = _uuid
    }

    /**
     * A null `type` matches no group, so this and the other group flags are false for it.
     */
    val isGenericContentContent = type == NotificationType.CONTENT_COMMENT_MENTION ||
        type == NotificationType.CONTENT_COMMENT_NEW ||
        type == NotificationType.CONTENT_COMMENT_REPLY ||
        type == NotificationType.CONTENT_MY_COMMENT_REPLY ||
        type == NotificationType.CONTENT_NEW ||
        type == NotificationType.CONTENT_UPDATE ||
        type == NotificationType.MY_CONTENT_COMMENT_NEW

    /**
     * This must stay declared above `parentCommunity` and `post`. Initializers run in declaration
     * order, so if it came later they would read it as false.
     */
    private val isGenericContentPost = type == NotificationType.MY_POST_COMMENT_NEW ||
        type == NotificationType.POST_COMMENT_MENTION ||
        type == NotificationType.POST_COMMENT_NEW ||
        type == NotificationType.POST_COMMENT_REPLY ||
        type == NotificationType.POST_MENTION ||
        type == NotificationType.POST_MY_COMMENT_REPLY ||
        type == NotificationType.POST_NEW ||
        type == NotificationType.POST_UPDATE

    val isSocialAdvocacyContent = type == NotificationType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT ||
        type == NotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_POM ||
        type == NotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_AMB

    /**
     * Has the same fallback as `ApiGenericContent.id`, and throws the same way when all three
     * identifiers are null.
     */
    val id: String
        get() = _id ?: _uid ?: _uuid ?: requireNotNull(null)

    val rawId: String?
        get() = _id

    val rawUid: String?
        get() = _uid

    val rawUuid: String?
        get() = _uuid

    /**
     * This is true only for the two "new comment" types. Replies and mentions do not count.
     */
    val hasComments = (type == NotificationType.CONTENT_COMMENT_NEW) ||
        (type == NotificationType.POST_COMMENT_NEW)

    /**
     * This is built only for a content-group type with `contentDetails` present. Reading
     * `genericContent.id` here means an item with no identifier makes the whole constructor throw.
     */
    val content = if (isGenericContentContent && genericContent != null) {
        ApiContent.builder()
            .setExcerpt(genericContent.excerpt)
            .setId(genericContent.id)
            .setInstanceId(instanceId)
            .setTitle(genericContent.title)
            .build()
    } else null
    /**
     * The has-flags are getters over the stored vals, so they never rebuild anything.
     */
    val hasContent: Boolean
        get() = content != null

    /**
     * This is taken from `parentContentDetails`, and only for post-group types. It is declared
     * before `post` because `post` reads it.
     */
    val parentCommunity = if (isGenericContentPost && parentGenericContent != null) {
        ApiCommunity.builder()
            .setId(parentGenericContent.id)
            .setTitle(parentGenericContent.title)
            .setInstanceId(instanceId)
            .build()
    } else null

    val hasCommunity: Boolean
        get() = parentCommunity != null

    /**
     * The community id comes from `parentCommunity`. When there is no parent content, it is set to
     * null, while the post is still built from `contentDetails`.
     */
    val post = if (isGenericContentPost && genericContent != null) {
        ApiPost.newBuilder()
            .setCommunityId(parentCommunity?.requiredId)
            .setExcerpt(genericContent.excerpt)
            .setId(genericContent.id)
            .setInstanceId(instanceId)
            .setTitle(genericContent.title)
            .build()
    } else null

    val hasPost: Boolean
        get() = post != null
}
