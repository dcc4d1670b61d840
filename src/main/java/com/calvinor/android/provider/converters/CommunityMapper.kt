/*
 * Converts an ApiCommunity to a row of "community_" columns and back. Tag details, post statuses
 * and post types are stored as JSON text using the list type tokens from the model companions, and
 * the drive folder is written by ApiDriveFolder and parsed back by toApiDriveFolder. Permission
 * flags are written only for a full entity. When the values are used in an update, those columns
 * keep their stored values.
 */
package com.calvinor.android.provider.converters

import android.content.ContentValues
import android.database.Cursor
import com.calvinor.android.cursor.putBoolean
import com.calvinor.android.cursor.putListString
import com.calvinor.android.cursor.putLocalizedString
import com.calvinor.android.cursor.readListString
import com.calvinor.android.cursor.readLocalizedString
import com.calvinor.android.cursor.readNullableBoolean
import com.calvinor.android.cursor.readString
import com.calvinor.android.http.model.ApiCommunity
import com.calvinor.android.http.model.ApiPost
import com.calvinor.android.http.model.ApiPostStatus
import com.calvinor.android.http.model.ApiTagLegacy
import com.calvinor.android.http.model.PostType
import com.calvinor.android.json.fromJson
import com.calvinor.android.json.fromJsonType
import com.calvinor.android.json.toJsonType

fun ApiCommunity.toContentValues(isFullEntity: Boolean): ContentValues {
    return ContentValues().apply {
        put("community_id", requiredId)
        putBoolean("community_are_notifications_enabled", areNotificationsEnabled)
        putBoolean("community_can_mark_relevant", canMarkRelevant)
        putBoolean("community_can_pin", canPin)
        putLocalizedString("community_description", description)
        ApiCommunity.ApiDriveFolder.putDriveFolder(values = this, key = "community_drive_folder", driveFolder = driveFolder)
        put("community_instance_id", instanceId)
        putBoolean("community_is_following", isFollowing)
        putListString("community_tag_uuids", tagUuids)
        // Tag details are written from the backing field, so a null list stores null. Statuses and
        // types are written through their non-null accessors.
        put("community_tags_details", _tagsDetails?.toJsonType(ApiTagLegacy.TAG_LIST_TYPE))
        // The type tokens here must match the ones used in toApiCommunity, or decoding will not
        // produce the same element types.
        put("community_post_statuses", nonNullPostStatuses.toJsonType(ApiPostStatus.POST_STATUS_LIST_TYPE))
        put("community_post_types", nonNullPostTypes.toJsonType(ApiPost.POST_TYPE_LIST_TYPE))
        put("community_privacy", privacy)
        put("community_thumbnail", thumbnail)
        putLocalizedString("community_title", title)
        putLocalizedString("community_url", url)

        // A partial community leaves these six keys out of the values entirely rather than writing
        // nulls over them.
        if (isFullEntity) {
            putBoolean("community_can_contribute", canContribute)
            putBoolean("community_can_follow", canFollow)
            putBoolean("community_can_read_description", canReadDescription)
            putBoolean("community_can_read_posts", canReadPosts)
            putBoolean("community_can_request_access", canRequestAccess)
            putBoolean("community_is_request_access_pending", isRequestAccessPending)
        }
    }
}

fun Cursor.toApiCommunity(): ApiCommunity {
    // Each JSON column is decoded before construction; a null column yields a null list, which
    // goes into the backing fields rather than the non-null accessors.
    val tagsDetails: List<ApiTagLegacy>? = readString("community_tags_details")?.fromJsonType(ApiTagLegacy.TAG_LIST_TYPE)
    val postStatuses: List<ApiPostStatus>? = readString("community_post_statuses")?.fromJsonType(ApiPostStatus.POST_STATUS_LIST_TYPE)
    val postTypes: List<PostType>? = readString("community_post_types")?.fromJsonType(ApiPost.POST_TYPE_LIST_TYPE)
    // _id uses requireNotNull, so a row without community_id throws IllegalArgumentException; all
    // other columns may be null.
    return ApiCommunity(
        areNotificationsEnabled = readNullableBoolean("community_are_notifications_enabled"),
        canContribute = readNullableBoolean("community_can_contribute"),
        canFollow = readNullableBoolean("community_can_follow"),
        canMarkRelevant = readNullableBoolean("community_can_mark_relevant"),
        canPin = readNullableBoolean("community_can_pin"),
        canReadDescription = readNullableBoolean("community_can_read_description"),
        canReadPosts = readNullableBoolean("community_can_read_posts"),
        canRequestAccess = readNullableBoolean("community_can_request_access"),
        url = readLocalizedString("community_url"),
        description = readLocalizedString("community_description"),
        driveFolder = toApiDriveFolder("community_drive_folder"),
        _id = requireNotNull(readString("community_id")),
        instanceId = readString("community_instance_id"),
        isFollowing = readNullableBoolean("community_is_following"),
        isRequestAccessPending = readNullableBoolean("community_is_request_access_pending"),
        tagUuids = readListString("community_tag_uuids"),
        _tagsDetails = tagsDetails,
        _postTypes = postTypes,
        _postStatuses = postStatuses,
        privacy = readString("community_privacy"),
        thumbnail = readString("community_thumbnail"),
        title = readLocalizedString("community_title")
    )
}

/**
 * getColumnIndex returns -1 when the cursor lacks the column, so a projection without it yields
 * null instead of throwing. A SQL NULL also yields null.
 */
fun Cursor.toApiDriveFolder(columnName: String): ApiCommunity.ApiDriveFolder? {
    val columnIndex = this.getColumnIndex(columnName)
    return if (columnIndex < 0 || isNull(columnIndex)) {
        null
    } else {
        this.getString(columnIndex)?.fromJson(ApiCommunity.ApiDriveFolder::class.java)
    }
}
