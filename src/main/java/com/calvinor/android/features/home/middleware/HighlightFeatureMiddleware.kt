/*
 * Dismisses a feature's highlight when the user selects its tab. It forwards each action first and
 * acts only on OnTabSelected while the state holds a mobile configuration.
 */
package com.calvinor.android.features.home.middleware

import com.calvinor.android.common3.Store
import com.calvinor.android.features.base.configuration.HighlightableFeaturesManager
import com.calvinor.android.features.home.action.HomeEntryPoint
import com.calvinor.android.features.home.action.HomeEvent
import com.calvinor.android.features.home.action.HomeState

class HighlightFeatureMiddleware(
    private val highlightableFeatureUseCase: HighlightableFeaturesManager
) : (HomeEntryPoint, Store<HomeState, HomeEntryPoint>, (HomeEntryPoint) -> Unit) -> Unit {
    override fun invoke(
        action: HomeEntryPoint,
        store: Store<HomeState, HomeEntryPoint>,
        next: (HomeEntryPoint) -> Unit
    ) {
        next(action)
        // While no mobileConfiguration is loaded, tab selections leave highlights untouched.
        val shouldHighlight = store.getCurrentState().mobileConfiguration != null
        if (shouldHighlight) {
            if (action is HomeEvent.OnTabSelected) {
                // Uses the feature carried by the event itself.
                highlightableFeatureUseCase.dismissHighlight(action.highlightableFeature)
            }
        }
    }
}
