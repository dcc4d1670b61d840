/*
 * Sends an analytics event when the user taps a static navigation entry, after the action has gone
 * down the chain. The event follows the kind of node tapped. Links, pages and sections carry their
 * id, and pages also carry their route. The root item maps to one fixed event. Reset and feature
 * module taps have branches that do nothing.
 */
package com.calvinor.android.features.explore.middleware

import com.calvinor.android.common3.Store
import com.calvinor.android.features.explore.di.ExploreAction
import com.calvinor.android.features.explore.di.ExploreEntryPoint
import com.calvinor.android.features.explore.di.ExploreState
import com.calvinor.android.features.staticnavigation.model.NavigationItem
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingManager

/**
 * Middleware making sure analytics are tracked.
 */
class TrackingMiddleware(
    private val trackingManager: TrackingManager
) : (ExploreEntryPoint, Store<ExploreState, ExploreEntryPoint>, (ExploreEntryPoint) -> Unit) -> Unit {
    fun process(
        action: ExploreEntryPoint,
        store: Store<ExploreState, ExploreEntryPoint>,
        next: (ExploreEntryPoint) -> Unit
    ) {
        next(action)
        // This when is a statement, so it needs no else, and actions without a branch are simply
        // not tracked.
        when (action) {
            ExploreAction.OnReset -> { /* do nothing, not tracked */ }
            is ExploreAction.OnFeatureModuleTapped -> { /* do nothing, not tracked */ }
            is ExploreAction.OnStaticNavigationEntryTapped -> {
                // This expression has no else branch, so it must cover every NavigationItem kind,
                // and a new kind will not compile until it gets an event here.
                val event = when (val navigationNode = action.staticNavigationNode) {
                    is NavigationItem.LinkItem -> {
                        AnalyticsEvent.DocumentsTopLevelOpenLink(navigationNode.id)
                    }
                    is NavigationItem.PageItem -> {
                        AnalyticsEvent.DocumentsTopLevelOpenPage(
                            navigationNode.id,
                            navigationNode.type.route
                        )
                    }
                    is NavigationItem.RootItem -> {
                        AnalyticsEvent.DocumentsTopLevel
                    }
                    is NavigationItem.SectionItem -> {
                        AnalyticsEvent.DocumentsTopLevelOpenSection(navigationNode.id)
                    }
                }
                trackingManager.track(event)
            }
        }
    }

    override fun invoke(
        action: ExploreEntryPoint,
        store: Store<ExploreState, ExploreEntryPoint>,
        next: (ExploreEntryPoint) -> Unit
    ) = process(action, store, next)
}
