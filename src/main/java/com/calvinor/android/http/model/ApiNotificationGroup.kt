/*
 * Models one notification together with its actions as a Moshi-serialized value. It also offers a
 * field selection built from its nested parts' selections, two function objects that map a group,
 * and a builder for Java-style construction.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSelection
import com.calvinor.android.util.function.Function
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiNotificationGroup(
    
    @Json(name = API_ACTIONS)
    val actions: List<ApiNotificationAction>,
    
    @Json(name = API_NOTIFICATION)
    val notification: ApiNotification
) {

    companion object {

        private const val API_ACTIONS = "actions"

        private const val API_NOTIFICATION = "notification"

        /**
         * Nests each child's own field selection under its JSON key, so a request for these fields
         * also asks for the nested action and notification fields.
         */
        @JvmField
        val FIELDS: FieldSelection = FieldSelection.builder()
            .addQualifiedElement(API_ACTIONS, ApiNotificationAction.FIELDS)
            .addQualifiedElement(API_NOTIFICATION, ApiNotification.FIELDS)
            .build()

        @JvmField
        val GET_API_NOTIFICATION_ACTIONS_FUNCTION = Function<ApiNotificationGroup, List<ApiNotificationAction>> { it.actions }

        /**
         * Returns a new group whose notification is a copy with isRead set to true; the input
         * group is not changed.
         */
        @JvmField
        val TO_READ_API_NOTIFICATION_GROUP_FUNCTION = Function<ApiNotificationGroup, ApiNotificationGroup> {
            it.copy(notification = it.notification.copy(isRead = true))
        }

        @JvmStatic
        fun builder(): Builder = Builder()
    }

    class Builder {
        private var actions: List<ApiNotificationAction>? = null
        private var notification: ApiNotification? = null

        fun setActions(actions: List<ApiNotificationAction>): Builder = apply { this.actions = actions }

        fun setNotification(notification: ApiNotification): Builder = apply { this.notification = notification }

        /**
         * Throws IllegalArgumentException if either setter was not called before build.
         */
        fun build(): ApiNotificationGroup {
            requireNotNull(actions) { "Required value was null." }
            requireNotNull(notification) { "Required value was null." }
            return ApiNotificationGroup(
                actions = actions!!,
                notification = notification!!
            )
        }
    }
}
