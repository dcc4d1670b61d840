/*
 * Maps ApiNotification to and from rows keyed by "notification_*" columns. The generic content and
 * parent generic content are written by ApiGenericContent.putGenericContent and read back by
 * genericContentFromCursor, which parses the column text as JSON. The type travels as its matcher
 * string and is turned back into a NotificationType with fromMatcher. The channel is written only
 * when the caller asks for it.
 */
package com.calvinor.android.provider.converters

import android.content.ContentValues
import android.database.Cursor
import com.calvinor.android.cursor.putApiComment
import com.calvinor.android.cursor.putBoolean
import com.calvinor.android.cursor.putInstant
import com.calvinor.android.cursor.putLocalizedString
import com.calvinor.android.cursor.readComment
import com.calvinor.android.cursor.readLocalizedString
import com.calvinor.android.cursor.readNullableBoolean
import com.calvinor.android.cursor.readNullableInt
import com.calvinor.android.cursor.readString
import com.calvinor.android.cursor.readTimestamp
import com.calvinor.android.features.notification.channel.ChannelType
import com.calvinor.android.http.model.ApiNotification
import com.calvinor.android.http.model.NotificationType
import com.calvinor.android.json.fromJson

/**
 * Creation date, update date and customer id are required, and requireNotNull throws if any is
 * null. The id, read flag, priority, type and the rest may be null.
 */
fun Cursor.notificationFromCursor(): ApiNotification {
    return ApiNotification(
        _id = readString("notification_id"),
        isRead = readNullableBoolean("notification_is_read"),
        channel = ChannelType.fromServerName(readString("notification_channel")),
        comment = readComment("notification_comment_details"),
        creationDate = requireNotNull(readTimestamp("notification_creation_date")),
        customerId = requireNotNull(readString("notification_customer_id")),
        genericContent = genericContentFromCursor(columnName = "notification_generic_content"),
        instanceId = readString("notification_instance_id"),
        link = readLocalizedString("notification_link"),
        parentGenericContent = genericContentFromCursor(columnName = "notification_parent_generic_content"),
        priority = readNullableInt("notification_priority"),
        title = readLocalizedString("notification_title"),
        type = readString("notification_type")?.let { NotificationType.fromMatcher(it) },
        updateDate = requireNotNull(readTimestamp("notification_update_date"))
    )
}

/**
 * Create a [ContentValues] from an [ApiNotification]
 *
 * @receiver the source
 * @param includeChannel should the channel be included. When false, the channel value will be
 *   missing from the ContentValues.
 * @return a [ContentValues]
 */
fun ApiNotification.notificationToContentValues(includeChannel: Boolean = false): ContentValues {
    return ContentValues().apply {
        put("notification_id", id)
        // When includeChannel is false, the key is left out entirely rather than set to null, so
        // the column is not written.
        if (includeChannel) {
            // When the channel is requested, it must be set, or requireNotNull throws.
            put("notification_channel", requireNotNull(channel).serverName)
        }
        putApiComment("notification_comment_details", comment)
        putInstant("notification_creation_date", creationDate)
        put("notification_customer_id", customerId)
        ApiNotification.ApiGenericContent.putGenericContent(this, "notification_generic_content", genericContent)
        this.put("notification_instance_id", instanceId)
        putBoolean("notification_is_read", isRead)
        putLocalizedString("notification_link", link)
        ApiNotification.ApiGenericContent.putGenericContent(
            this,
            "notification_parent_generic_content",
            parentGenericContent
        )
        this.put("notification_priority", priority)
        putLocalizedString("notification_title", title)
        // The matcher string stored here is the same value notificationFromCursor passes to
        // NotificationType.fromMatcher.
        put("notification_type", type?.matcher)
        putInstant("notification_update_date", updateDate)
    }
}

fun Cursor.genericContentFromCursor(columnName: String): ApiNotification.ApiGenericContent? {
    // getColumnIndex returns -1 for a missing column, so a missing column and an SQL NULL both
    // give null instead of an exception. The return inside let exits the function, so the elvis
    // branch runs only when takeIf rejected the index.
    getColumnIndex(columnName).takeIf { it >= 0 && !isNull(it) }?.let {
        return getString(it).fromJson(ApiNotification.ApiGenericContent::class.java)
    } ?: return null
}
