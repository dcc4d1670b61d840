/*
 * Describes one node of a static navigation tree as the API sends it. children holds nested nodes
 * of the same type, so one response can describe a whole hierarchy. The companion declares each
 * JSON key once; the @Json annotations use these keys, and so does a field selection built from
 * all seven of them.
 */
package com.calvinor.android.http.model

import com.calvinor.android.features.staticnavigation.data.model.NavigationNodeType
import com.calvinor.android.features.staticnavigation.data.model.NavigationScope
import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiStaticNavigationNode(
        @Json(name = API_ID)
        val id: String,

        @Json(name = API_TYPE)
        val type: NavigationNodeType,

        @Json(name = API_TITLE)
        val title: ApiLocalizedValue,

        @Json(name = API_CHILDREN)
        val children: List<ApiStaticNavigationNode>?,

        @Json(name = API_PAGE_ID)
        val pageId: String?,

        @Json(name = API_PAGE_TYPE)
        val pageType: NavigationScope?,

        @Json(name = API_URL)
        val url: String?
) {
    companion object {
        // API names
        const val API_ID = "id"
        const val API_TYPE = "type"
        const val API_TITLE = "title"
        const val API_CHILDREN = "children"
        const val API_PAGE_ID = "pageId"
        const val API_PAGE_TYPE = "pageType"
        const val API_URL = "url"

        /**
         * This has no initializer, so the init block below must assign it.
         */
        private val FIELDS: FieldSelection

        init {
            // Each key is added as a plain element, with no nested selection for title or
            // children.
            val builder = FieldSelection.builder()
            builder.addElement(API_ID)
            builder.addElement(API_TYPE)
            builder.addElement(API_TITLE)
            builder.addElement(API_CHILDREN)
            builder.addElement(API_PAGE_ID)
            builder.addElement(API_PAGE_TYPE)
            builder.addElement(API_URL)
            FIELDS = builder.build()
        }
    }
}
