package com.calvinor.android.http.model

/**
 * Contains the different kind of result for the widget links json response
 */
sealed class WidgetLinksResult {

    /**
     * Contains the widget links of the instance
     */
    data class Supported(val widgetLinks: List<ApiWidgetLink>) : WidgetLinksResult()

    /**
     * Contains the raw response of widget links
     */
    data class Unsupported(val raw: String) : WidgetLinksResult()
}
