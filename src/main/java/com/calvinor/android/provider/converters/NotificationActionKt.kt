/*
 * Reads a notification action from the "notification_action_*" columns and writes one back using
 * the same keys. The sender is stored only as an id. On read, a non-empty sender id makes
 * fromNotificationActionSenderToApiUser build the user from the same cursor. An empty or null id
 * gives no sender.
 */
package com.calvinor.android.provider.converters

import android.content.ContentValues
import android.database.Cursor
import com.calvinor.android.cursor.putApiStatus
import com.calvinor.android.cursor.putInstant
import com.calvinor.android.cursor.readContentStatus
import com.calvinor.android.cursor.readString
import com.calvinor.android.cursor.readTimestamp
import com.calvinor.android.http.model.ApiNotificationAction

/**
 * The id and creation date are required, and requireNotNull throws if either is null. The sender
 * id only decides whether a user is built, so empty and null ids are both treated as having no
 * sender.
 */
fun Cursor.notificationActionFromCursor(): ApiNotificationAction {
    return ApiNotificationAction(
        _id = requireNotNull(readString("notification_action_id")),
        creationDate = requireNotNull(readTimestamp("notification_action_creation_date")),
        sender = readString("notification_action_sender_id")
            ?.takeIf { it.isNotEmpty() }
            ?.let { fromNotificationActionSenderToApiUser() },
        status = readContentStatus("notification_action_status")
    )
}

/**
 * Create a [ContentValues] from an [ApiNotificationAction]
 *
 * @receiver the source
 * @return a [ContentValues]
 */
fun ApiNotificationAction.notificationActionToContentValues(): ContentValues {
    return ContentValues().apply {
        // displayId is stored here, and it is read back into _id.
        put("notification_action_id", displayId)
        putInstant("notification_action_creation_date", creationDate)
        // Only the sender's resolvedId is stored, so a round trip depends on the cursor providing
        // the other sender columns.
        put("notification_action_sender_id", sender?.resolvedId)
        putApiStatus("notification_action_status", status)
    }
}
