/*
 * Wraps one ApiNotificationGroup from an API response.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiNotificationGroup
import com.calvinor.android.http.model.request.FieldSelection

data class ApiNotificationGroupResponse(
    val notificationGroup: ApiNotificationGroup
) : ApiResponse() {

    companion object {
        /**
         * Exposed to Java as a static field; same selection as ApiNotificationGroup.FIELDS.
         */
        @JvmField
        val FIELDS: FieldSelection = ApiNotificationGroup.FIELDS
    }

}
