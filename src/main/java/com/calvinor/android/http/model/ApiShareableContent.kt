/*
 * Describes one piece of shareable content exchanged over the HTTP API, with Moshi converting
 * between JSON and this class. Each constructor property is bound to its JSON key through a
 * private constant in the companion object, and properties with a default of null can be left out
 * of the payload.
 */
package com.calvinor.android.http.model

import com.calvinor.android.util.date.Instant
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Makes Moshi's annotation processor generate this class's JSON adapter at build time, instead of
 * relying on reflection.
 */
@JsonClass(generateAdapter = true)
data class ApiShareableContent(
    @Json(name = API_ID)
    val id: String,
    @Json(name = API_CREATED_AT)
    val createdAt: Instant,
    @Json(name = API_CAN_SHARE)
    val canShare: Boolean,
    @Json(name = API_UPDATED_AT)
    val updatedAt: Instant? = null,
    @Json(name = API_STATUS)
    val status: ApiShareableStatus?,
    @Json(name = API_SUGGESTED_COMMENT)
    val suggestedComment: ApiLocalizedValue? = null,
    @Json(name = API_TITLE)
    val title: ApiLocalizedValue? = null,
    @Json(name = API_LINK)
    val link: ApiShareableLink? = null,
    @Json(name = API_MEDIA_LIST)
    val mediaList: List<ApiShareableMedia>? = null,
    @Json(name = API_SOCIAL_NETWORKS)
    val socialNetworks: List<ApiSocialNetwork>? = null,
    @Json(name = API_PROGRAM)
    val program: ApiProgram? = null,
    @Json(name = API_RESOLVED_SOCIAL_NETWORKS)
    val resolvedSocialNetworks: List<ApiShareableContentSocialNetwork>,
    @Json(name = API_TOPICS)
    val topics: List<ApiTopic>? = null,
    @Json(name = API_TYPE)
    val type: MediaType? = null
) {

    /**
     * These constant values are the exact JSON field names, so editing one changes what the
     * adapter reads and writes for its property.
     */
    companion object {
        private const val API_ID = "id"

        private const val API_TYPE = "type"

        private const val API_CREATED_AT = "createdAt"

        private const val API_UPDATED_AT = "updatedAt"

        private const val API_CAN_SHARE = "canShare"

        private const val API_STATUS = "status"

        private const val API_TITLE = "title"

        private const val API_LINK = "link"

        private const val API_MEDIA_LIST = "mediaList"

        private const val API_SOCIAL_NETWORKS = "socialNetworks"

        private const val API_RESOLVED_SOCIAL_NETWORKS = "resolvedSocialNetworks"

        private const val API_TOPICS = "topics"

        private const val API_PROGRAM = "program"

        private const val API_SUGGESTED_COMMENT = "suggestedComment"
    }
}
