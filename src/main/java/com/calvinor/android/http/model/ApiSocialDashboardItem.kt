/*
 * Models one social dashboard entry with four required properties, some mapped to JSON keys that
 * differ from their names, such as stats for shareStats.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSocialDashboardItem(
    @Json(name = API_SHAREABLE_CONTENT)
    val shareableContent: ApiShareableContent,
    @Json(name = API_FIRST_SHARERS)
    val firstSharers: List<ApiUser>,
    @Json(name = API_STATS)
    val shareStats: ApiShareStats,
    @Json(name = API_SHARED_BY_CURRENT_USER)
    val sharedSocialNetwork: ApiSharedSocialNetwork
) {
    /**
     * These are the JSON key names. The adapter repeats them as literals, so any change here must
     * also be made there.
     */
    companion object {
        private const val API_SHAREABLE_CONTENT = "shareableContent"
        private const val API_FIRST_SHARERS = "firstSharers"
        private const val API_STATS = "stats"
        private const val API_SHARED_BY_CURRENT_USER = "sharedByCurrentUser"
    }
}
