/*
 * Holds a featured image URL and flag; shown only when enabled and the URL is non-blank.
 */
package com.calvinor.android.features.content.widget

data class ContentDetailsThumbnailData(
    private val isFeaturedImageEnabled: Boolean,
    val url: String?
) {
    @Suppress("unused")
    fun shouldShowFeaturedImage() = isFeaturedImageEnabled && !url.isNullOrBlank()
}
