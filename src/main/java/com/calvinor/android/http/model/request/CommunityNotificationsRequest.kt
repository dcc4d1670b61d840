/*
 * Request body with one required string property, id, and no default.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommunityNotificationsRequest(val id: String)
