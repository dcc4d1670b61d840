package com.calvinor.android.http.model

import android.database.Cursor
import com.calvinor.android.database.filter.CursorMapper
import com.calvinor.android.http.model.request.FieldSelection
import com.calvinor.android.provider.converters.notificationActionFromCursor
import com.calvinor.android.util.date.Instant
import com.calvinor.android.util.function.Function
import com.calvinor.android.util.function.Predicate
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.jvm.JvmField

/**
 * Represents a notification action sent by a user.
 */
@JsonClass(generateAdapter = true)
data class ApiNotificationAction(
        @Json(name = API_ID)
        val _id: String? = null,

        @Json(name = API_UID)
        val _uid: String? = null,

        @Json(name = API_UUID)
        val _uuid: String? = null,

        @Json(name = API_CREATED_AT)
        val creationDate: Instant,

        @Json(name = API_SENDER_DETAILS)
        val sender: ApiUser?,

        @Json(name = API_STATUS)
        val status: ContentStatus?
) {
    companion object {
        private const val API_CREATED_AT = "createdAt"
        private const val API_ID = "id"
        private const val API_SENDER_DETAILS = "senderDetails"
        private const val API_STATUS = "status"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"

        /**
         * Select the fields to request for an [ApiNotificationAction].
         */
        @JvmField
        val FIELDS: FieldSelection = FieldSelection.builder()
                .addElement(API_ID)
                .addElement(API_UID)
                .addElement(API_UUID)
                .addElement(API_CREATED_AT)
                .addQualifiedElement(API_SENDER_DETAILS, ApiUser.MINIMAL_FIELDS)
                .addElement(API_STATUS)
                .build()

        /**
         * Comparator that will order [ApiNotificationAction] by creation date from new to old
         *
         * @see .creationDate
         */
        @JvmField
        val CREATION_DATE_NEWER_TO_OLDER_COMPARATOR = Comparator<ApiNotificationAction> { a: ApiNotificationAction, b: ApiNotificationAction -> b.creationDate.compareTo(a.creationDate) }

        /**
         * Function that will map a [ApiNotificationAction] from a database [Cursor].
         */
        @JvmField
        val GET_FROM_CURSOR_FUNCTION = CursorMapper { cursor: Cursor -> cursor.notificationActionFromCursor() }

        /**
         * Function that will extract the [Instant] from a [ApiNotificationAction]
         *
         * @see .creationDate
         *
         * @see .CREATION_DATE_NEWER_TO_OLDER_COMPARATOR
         */
        @JvmField
        val GET_CREATION_DATE_FUNCTION = Function { notificationAction: ApiNotificationAction -> notificationAction.creationDate }

        /**
         * Function that will extract the sender from a [ApiNotificationAction]
         *
         * @see .sender
         */
        @JvmField
        val GET_SENDER_FUNCTION = Function { notificationAction: ApiNotificationAction -> notificationAction.sender }

        /**
         * Determine whether or not the [ApiNotificationAction] is LIVE
         */
        @JvmField
        val IS_LIVE_PREDICATE = Predicate<ApiNotificationAction> { notificationAction: ApiNotificationAction -> notificationAction.status == ContentStatus.LIVE }

    }

    /**
     * @return The identifier of the notification: [_id], else [_uid], else [_uuid]
     */
    val displayId: String
        get() = requireNotNull(_id ?: _uid ?: _uuid)

}
