/*
 * Implements NotificationSettings by reading displayed notifications from the content provider and
 * by storing an enabled flag per account. queryNotifications fetches rows with the shared
 * projection, filter and sort order and groups them per notification through ColumnCursor.
 * buildFromCursor turns each group into a CalviNorNotification with its actions and an optional
 * system notification, and clear uses that list to cancel the shown system notifications. The
 * enabled flag lives in AccountPreferences, keyed by the current owner's account id.
 */
package com.calvinor.android.features.notification.data

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import com.calvinor.android.base.NotificationChannelApi
import com.calvinor.android.content.AccountPreferences
import com.calvinor.android.cursor.ColumnCursor
import com.calvinor.android.cursor.CursorReader
import com.calvinor.android.cursor.CursorRowSet
import com.calvinor.android.cursor.CursorUtils
import com.calvinor.android.database.filter.CursorMapper
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.notification.channel.CalviNorNotification
import com.calvinor.android.features.notification.controller.NotificationSettings
import com.calvinor.android.http.model.ApiNotificationAction
import com.calvinor.android.provider.converters.notificationFromCursor
import com.calvinor.android.provider.converters.toSystemNotification
import com.calvinor.android.provider.tables.NotificationActionsTable

class NotificationRepositoryImpl(
    private val context: Context,
    private val ownerLocalDataSource: SocialNetworkViewModel,
    private val contentResolver: ContentResolver,
    private val notificationManager: NotificationChannelApi
) : NotificationSettings {

    /**
     * Reads displayed notifications grouped by notification_id; any failure is reported through
     * timber.log.Timber.e and yields an empty list instead of throwing.
     */
    private fun queryNotifications(): List<CalviNorNotification> {
        return try {
            val cursor = contentResolver.query(
                NotificationActionsTable.notificationActionsUri,
                NotificationQueries.PROJECTION,
                NotificationQueries.DISPLAYED_FILTER,
                null,
                NotificationQueries.NOTIFICATION_ACTION_SORT_ORDER
            )
            cursor.use {
                // ColumnCursor is built only after moving to the first row; a null or empty result
                // returns an empty list.
                if (cursor != null && CursorUtils.moveToFirst(cursor)) {
                    // Groups consecutive rows sharing notification_id into one parent, which only
                    // works because NOTIFICATION_ACTION_SORT_ORDER keeps those rows adjacent.
                    val treeCursor = ColumnCursor(cursor, cursor.getColumnIndex("notification_id"))
                    CursorRowSet.of(treeCursor)
                        .map(CursorMapper { notificationCursor ->
                            buildFromCursor(notificationCursor)
                        })
                } else {
                    emptyList()
                }
            }
        } catch (exception: Exception) {
            timber.log.Timber.e(exception)
            emptyList<CalviNorNotification>()
        }
    }

    override fun clear() {
        // Only system notifications in the displayed state are cancelled, and entries without a
        // system notification are skipped; this method does not change the stored rows.
        queryNotifications().forEach { notification ->
            notification.systemNotification?.run {
                notificationManager.cancelNotification(
                    tag,
                    id
                )
            }
        }
    }

    override fun isEnabled(): Boolean {
        val owner = ownerLocalDataSource.getState()
        // Returns false when there is no owner, no account id, or the preference was never
        // written.
        return owner?.account?.id?.let {
            AccountPreferences.getInstance(
                context,
                it
            ).getBoolean("prefs:isNotificationEnabled", false)
        } ?: false
    }

    override fun setEnabled(enabled: Boolean) {
        val owner = ownerLocalDataSource.getState()
        // Without an owner account id, nothing is saved and the call has no effect.
        owner?.account?.id?.let {
            AccountPreferences.getInstance(context, it).edit()
                .putBoolean("prefs:isNotificationEnabled", enabled).apply()
        }
    }

    private fun buildFromCursor(cursor: Cursor): CalviNorNotification {
        val notificationActions: List<ApiNotificationAction?>?

        val notification = cursor.notificationFromCursor()

        if (cursor is ColumnCursor) {
            // sectionCursor covers only the rows of the current notification. It is closed here
            // once its actions are mapped, and actions that map to null are dropped.
            val actionsCursor = cursor.sectionCursor
            notificationActions = CursorRowSet.of(actionsCursor)
                .map(ApiNotificationAction.GET_FROM_CURSOR_FUNCTION).filterNotNull()
            actionsCursor.close()
        } else {
            // A plain cursor carries no action group, so the notification ends up with an empty
            // action list.
            notificationActions = null
        }

        // A system notification is built only when system_notification_id has a value in this row,
        // with false as the default.
        val hasSystemNotification = CursorReader.readHasValueOrDefault(
            cursor,
            "system_notification_id",
            false
        )

        val systemNotification = when {
            hasSystemNotification -> cursor.toSystemNotification()
            else -> null
        }

        return CalviNorNotification(actions = notificationActions.orEmpty(), notification = notification, systemNotification = systemNotification)
    }
}
