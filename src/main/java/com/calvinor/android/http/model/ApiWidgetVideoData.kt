/*
 * Holds one widget video. url and lang must be present in the JSON, while title, description and
 * thumbnail may be absent and then default to null. The companion exposes the key names, a field
 * selection of all five keys, and a reflection Type for lists of these objects.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Types
import java.lang.reflect.Type

@JsonClass(generateAdapter = true)
data class ApiWidgetVideoData(
    @Json(name = API_URL) val url: String,
    @Json(name = API_TITLE) val title: String? = null,
    @Json(name = API_DESCRIPTION) val description: String? = null,
    @Json(name = API_THUMBNAIL) val thumbnail: String? = null,
    @Json(name = API_LANG) val lang: String
) {

    companion object {

        const val API_URL = "url"
        const val API_TITLE = "title"
        const val API_DESCRIPTION = "description"
        const val API_THUMBNAIL = "thumbnail"
        const val API_LANG = "lang"

        val FIELDS: FieldSelection
        val WIDGET_VIDEO_LOCALIZED_DATA_TYPE: Type

        init {
            FIELDS = FieldSelection.builder()
                    .addElement(API_URL)
                    .addElement(API_TITLE)
                    .addElement(API_DESCRIPTION)
                    .addElement(API_THUMBNAIL)
                    .addElement(API_LANG)
                    .build();

            // This is List<ApiWidgetVideoData> as a Type, which can be passed to moshi.adapter
            // when the JSON holds an array of videos.
            WIDGET_VIDEO_LOCALIZED_DATA_TYPE =
                    Types.newParameterizedType(List::class.java, ApiWidgetVideoData::class.java)
        }
    }
}
