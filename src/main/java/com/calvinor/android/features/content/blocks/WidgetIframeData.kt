/*
 * Holds an iframe widget's required link and optional text fields.
 */
package com.calvinor.android.features.content.blocks

data class WidgetIframeData(
    val description: String?,
    val link: String,
    val thumbnail: String?,
    val title: String?,
)
