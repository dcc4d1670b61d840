/*
 * Extension functions that write nullable app and API values into a ContentValues row under a
 * given column key. Objects and lists become JSON strings through toJson2 or toJsonType, enum-like
 * types are stored through their matcher, value or valueString, booleans become 1 or 0, instants
 * become their millis and a comment mask becomes its mask. Each function uses a safe call, so a
 * null argument is still put under the key as a null value instead of the key being left out.
 */
@file:JvmName("ContentValuesPutters")

package com.calvinor.android.cursor

import android.content.ContentValues
import com.calvinor.android.comment.model.CommentMask
import com.calvinor.android.common2.CommentCommentDocument
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.common2.PostDocument
import com.calvinor.android.http.model.ApiComment
import com.calvinor.android.http.model.ApiLink
import com.calvinor.android.http.model.ApiLocalizedDocumentProperties
import com.calvinor.android.http.model.ApiMentionDetails
import com.calvinor.android.http.model.ApiPostPinnedInCommunityDetails
import com.calvinor.android.http.model.ApiPostScore
import com.calvinor.android.http.model.ApiPostVisibleInCommunityDetails
import com.calvinor.android.http.model.ApiTag
import com.calvinor.android.http.model.ContentStatus
import com.calvinor.android.http.model.Direction
import com.calvinor.android.http.model.DriveType
import com.calvinor.android.http.model.PostType
import com.calvinor.android.http.model.WidgetLayout
import com.calvinor.android.json.toJson2
import com.calvinor.android.json.toJsonType
import com.calvinor.android.util.date.Instant
import com.squareup.moshi.Types

fun ContentValues.putApiComment(key: String, comment: ApiComment?) = put(key, comment?.toJson2(ApiComment::class.java))
fun ContentValues.putApiDocumentProviderType(key: String, type: DriveType?) = put(key, type?.matcher)
/**
 * Moshi needs the full List<ApiLink> type built with Types.newParameterizedType, because erasure
 * would otherwise leave it without the element type; the other list putters follow the same
 * pattern.
 */
fun ContentValues.putApiLinkList(key: String, links: List<ApiLink>?) = put(
    key,
    links?.toJsonType<List<ApiLink>>(Types.newParameterizedType(List::class.java, ApiLink::class.java))
)

fun ContentValues.putApiLocalizedDocumentProperties(
    key: String,
    properties: ApiLocalizedDocumentProperties?
) = put(key, properties?.toJson2(ApiLocalizedDocumentProperties::class.java))

fun ContentValues.putApiMentionsDetailsList(key: String, mentions: List<ApiMentionDetails>?) = put(
    key,
    mentions?.toJsonType<List<ApiMentionDetails>>(
        Types.newParameterizedType(
            List::class.java,
            ApiMentionDetails::class.java
        )
    )
)

/**
 * Produces the same JSON shape as putListString, a JSON array of strings such as ["a","b"].
 */
fun ContentValues.putApiMentionsList(key: String, mentions: List<String>?) = put(
    key,
    mentions?.toJsonType(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        )
    )
)

fun ContentValues.putApiPostPinnedInCommunitiesDetails(
    key: String,
    pinnedDetails: List<ApiPostPinnedInCommunityDetails>?
) = put(
    key,
    pinnedDetails?.toJsonType<List<ApiPostPinnedInCommunityDetails>>(
        Types.newParameterizedType(
            List::class.java,
            ApiPostPinnedInCommunityDetails::class.java
        )
    )
)

fun ContentValues.putApiPostScore(key: String, score: ApiPostScore?) =
    put(key, score?.toJson2(ApiPostScore::class.java))

/**
 * PostType, Direction, ContentStatus and DriveType are stored as their matcher, so whoever reads
 * the column must map that value back to the type.
 */
fun ContentValues.putApiPostType(key: String, type: PostType?) = put(key, type?.matcher)
fun ContentValues.putApiPostUserVote(key: String, direction: Direction?) = put(key, direction?.matcher)
fun ContentValues.putApiPostVisibleInCommunitiesDetails(
    key: String,
    visibleDetails: List<ApiPostVisibleInCommunityDetails>?
) = put(
    key,
    visibleDetails?.toJsonType<List<ApiPostVisibleInCommunityDetails>>(
        Types.newParameterizedType(
            List::class.java,
            ApiPostVisibleInCommunityDetails::class.java
        )
    )
)

fun ContentValues.putApiStatus(key: String, status: ContentStatus?) = put(key, status?.matcher)
fun ContentValues.putApiTags(key: String, tags: List<ApiTag>?) =
    put(key, tags?.toJsonType<List<ApiTag>>(Types.newParameterizedType(List::class.java, ApiTag::class.java)))

/**
 * WidgetLayout is serialized with toJson2 rather than stored through a matcher like the enum-like
 * putters.
 */
fun ContentValues.putApiViewMode(key: String, viewMode: WidgetLayout?) =
    put(key, viewMode?.toJson2(WidgetLayout::class.java))

/**
 * Stores true as 1, false as 0 and null as null, so a reader of the column must map the integer
 * back to a Boolean.
 */
fun ContentValues.putBoolean(key: String, booleanValue: Boolean?) = put(key, booleanValue.toInt())

private fun Boolean?.toInt(): Int? = this?.let { if (it) 1 else 0 }
fun ContentValues.putCommentCommentDocumentType(
    key: String,
    type: CommentCommentDocument.CommentDocumentType?
) = put(key, type?.value)

/**
 * Only the Instant's millis value is stored, not a JSON form of the object.
 */
fun ContentValues.putInstant(key: String, instant: Instant?) = put(key, instant?.millis)
fun ContentValues.putListString(key: String, value: List<String>?) =
    put(key, value?.toJsonType(Types.newParameterizedType(List::class.java, String::class.java)))

fun ContentValues.putLocalizedString(key: String, value: LocalizedString?) =
    put(key, value?.toJson2(LocalizedString::class.java))

fun ContentValues.putPostPostDocumentType(key: String, type: PostDocument.DocumentType?) = put(key, type?.valueString())
/**
 * Only the mask value of the CommentMask is written, not the object itself.
 */
fun ContentValues.putSyncUpdateCommentMask(key: String, commentMask: CommentMask?) =
    put(key, commentMask?.mask)
