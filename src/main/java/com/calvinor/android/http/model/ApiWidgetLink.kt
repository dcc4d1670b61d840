/*
 * Describes a widget link whose localized link must be present in JSON, while description,
 * thumbnail and title may be absent and then default to null.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiWidgetLink(
    @Json(name = API_DESCRIPTION)
    val description: LocalizedString? = null,

    @Json(name = API_THUMBNAIL)
    val thumbnail: String? = null,

    @Json(name = API_TITLE)
    val title: LocalizedString? = null,

    @Json(name = API_LINK)
    val link: LocalizedString
) {
    companion object {
        /**
         * These keys are private, so only the annotations in this class use them.
         */
        private const val API_DESCRIPTION = "description"
        private const val API_THUMBNAIL = "thumbnail"
        private const val API_TITLE = "title"
        private const val API_LINK = "link"
    }
}
