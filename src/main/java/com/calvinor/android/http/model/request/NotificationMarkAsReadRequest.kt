/*
 * Request body carrying one notification ID, sent under the JSON key uid.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationMarkAsReadRequest(
    @Json(name = "uid")
    val notificationId: String
)
