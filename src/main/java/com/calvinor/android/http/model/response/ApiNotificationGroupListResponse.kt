/*
 * Carries the list of notification groups from an API response.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiNotificationGroup

data class ApiNotificationGroupListResponse(
    val items: List<ApiNotificationGroup>
) : ApiResponse()
