package com.calvinor.android.auth.state

import com.calvinor.android.tracking.AnalyticsEvent

/**
 * Commands of the workflow screens: load the cookie again, or report an event.
 */
sealed class FeatureState {
    object Initial : FeatureState()
    data class TrackEvent(val event: AnalyticsEvent) : FeatureState()
}
