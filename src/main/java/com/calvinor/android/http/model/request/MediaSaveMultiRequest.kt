/*
 * Describes one request that saves several media items. Each item names its instance and its
 * files, with an optional localized name and description. The @Json annotations set the key each
 * property uses in JSON.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.http.model.ApiMediaFile
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MediaSaveMultiRequest @JvmOverloads constructor(
        val callId: String = UuidGenerator.generateUuid(),
        @Json(name = "items") val medias: List<Media>
) {
    @JsonClass(generateAdapter = true)
    data class Media(
            @Json(name = "description") val description: LocalizedString? = null,
            @Json(name = "content") val mediaFiles: List<ApiMediaFile>,
            @Json(name = "instance") val instanceId: String,
            @Json(name = "name") val name: LocalizedString? = null
    ) {
        companion object
    }
}
