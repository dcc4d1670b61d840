/*
 * Sealed set of actions the content details screen can dispatch, from loading a given content id
 * to navigation, refresh and analytics tracking.
 */
package com.calvinor.android.features.content.blocks

import com.calvinor.android.tracking.AnalyticsEvent

sealed class ContentDetailsAction {

    object Reset : ContentDetailsAction()

    data class Init(val contentId: String) : ContentDetailsAction()

    object Back: ContentDetailsAction()
    object Refresh: ContentDetailsAction()

    data class TrackContentDetailsFeature(val event: AnalyticsEvent) : ContentDetailsAction()
}
