/*
 * Models user settings: an optional notification-preferences object and an optional terms flag
 * that is null when absent. Each class also publishes a FieldSelection listing its JSON keys, and
 * the parent nests the child's selection under "notificationPreferences".
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * User settings with notification preferences and terms acceptance.
 */
@JsonClass(generateAdapter = true)
data class ApiSettings(
        @Json(name = API_NOTIFICATION_PREFERENCES)
        val notificationPreferences: ApiNotificationPreferences?,
        @Json(name = API_HAS_ACCEPTED_TERMS)
        val hasAcceptedTerms: Boolean? = null) {

    /**
     * Nested settings object whose single key reports whether mobile push is enabled.
     */
    @JsonClass(generateAdapter = true)
    data class ApiNotificationPreferences(
            @Json(name = API_MOBILE_PUSH_ENABLED)
            val isMobileEnabled: Boolean?) {

        companion object {

            private const val API_MOBILE_PUSH_ENABLED = "mobilePushEnabled"

            /**
             * This key list is reused inside the parent's FIELDS, so a key added here also appears
             * under the parent's qualified element.
             */
            @JvmField
            val FIELDS = FieldSelection.builder()
                    .addElement(API_MOBILE_PUSH_ENABLED)
                    .build()
        }
    }

    companion object {

        private const val API_NOTIFICATION_PREFERENCES = "notificationPreferences"
        private const val API_HAS_ACCEPTED_TERMS = "hasAcceptedTerms"

        /**
         * Top-level key selection, in which notificationPreferences is qualified by the nested
         * class's FIELDS and hasAcceptedTerms is a plain element.
         */
        @JvmField
        val FIELDS = FieldSelection.builder()
                .addQualifiedElement(API_NOTIFICATION_PREFERENCES,
                        ApiNotificationPreferences.FIELDS)
                .addElement(API_HAS_ACCEPTED_TERMS)
                .build()
    }
}
