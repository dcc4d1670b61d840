/*
 * Maps SystemNotification to and from system_notification_ columns. The state is stored as its
 * label text and rebuilt through NotificationState.fromLabel, and the update date goes through
 * putInstant and readTimestamp.
 */
@file:JvmName("SystemNotificationConverter")

package com.calvinor.android.provider.converters

import android.content.ContentValues
import android.database.Cursor
import com.calvinor.android.common2.SystemNotification
import com.calvinor.android.cursor.putInstant
import com.calvinor.android.cursor.CursorReader

fun SystemNotification.toContentValues(): ContentValues {
    return ContentValues().apply {
        put("system_notification_id", id)
        put("system_notification_notification_id", notificationId)
        // Only the label is written, so reading needs fromLabel to recognise every stored label.
        put("system_notification_state", state.label)
        put("system_notification_tag", tag)
        putInstant("system_notification_update_date", updateDate)
    }
}

/**
 * A row whose system_notification_id is null yields null rather than an exception. Once an id is
 * present, a null notification id, tag or date, or a label that fromLabel maps to null, makes
 * requireNotNull throw IllegalArgumentException.
 */
fun Cursor.toSystemNotification(): SystemNotification? {
    val systemId = CursorReader.readNullableInt(this, "system_notification_id")
    return systemId?.let {
        SystemNotification(
            id = it,
            notificationId = requireNotNull(CursorReader.readString(this, "system_notification_notification_id")),
            state = requireNotNull(SystemNotification.NotificationState.fromLabel(CursorReader.readString(this, "system_notification_state"))),
            tag = requireNotNull(CursorReader.readString(this, "system_notification_tag")),
            updateDate = requireNotNull(CursorReader.readTimestamp(this, "system_notification_update_date"))
        )
    }
}
