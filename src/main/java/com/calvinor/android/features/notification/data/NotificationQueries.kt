package com.calvinor.android.features.notification.data

import com.calvinor.android.common2.SystemNotification
import com.calvinor.android.cursor.SelectionBuilder

object NotificationQueries {

    /**
     * Notification, action and system notification columns are read together from one joined row
     * set.
     */
    @JvmField val PROJECTION = arrayOf(
        "notification_id",
        "notification_channel",
        "notification_comment_details",
        "notification_creation_date",
        "notification_customer_id",
        "notification_generic_content",
        "notification_instance_id",
        "notification_is_read",
        "notification_link",
        "notification_parent_generic_content",
        "notification_priority",
        "notification_title",
        "notification_type",
        "notification_update_date",
        "notification_action_id",
        "notification_action_creation_date",
        "notification_action_sender_google_profile",
        "notification_action_sender_last_name",
        "notification_action_sender_lang",
        "notification_action_sender_first_name",
        "notification_action_sender_full_name",
        "notification_action_sender_email",
        "notification_action_sender_customer_id",
        "notification_action_sender_id",
        "notification_action_status",
        "system_notification_id",
        "system_notification_notification_id",
        "system_notification_update_date",
        "system_notification_state",
        "system_notification_tag"
    )

    /**
     * Limits rows to those whose system notification is currently displayed.
     */
    @JvmField var DISPLAYED_FILTER = "system_notification_state == '${SystemNotification.NotificationState.DISPLAYED.label}'"

    /**
     * Unread means no system notification state yet and notification_is_read equal to 0, combined
     * by combineAnd.
     */
    @JvmField var UNREAD_SELECTION: String =
        SelectionBuilder.combineAnd(
            "system_notification_state IS NULL",
            "notification_is_read == 0"
        )

    /**
     * Matches notifications already marked read whose notification was updated after its system
     * notification, so they need showing again.
     */
    @JvmField var UPDATED_SELECTION: String =
        SelectionBuilder.combineAnd(
            "system_notification_state == '${SystemNotification.NotificationState.READ.label}'",
            "system_notification_update_date < notification_update_date"
        )

    /**
     * notification_id must keep adjacent rows together for ColumnCursor grouping; the update date
     * orders notifications and the action date orders actions within one.
     */
    @JvmField var SORT_ORDER = "notification_update_date DESC," +
            " notification_id ASC," +
            " notification_action_creation_date DESC" // DON'T TRY OPTIMISING THAT, this is a ColumnCursor
}
