package com.calvinor.android.features.explore.middleware

import com.calvinor.android.common3.Store
import com.calvinor.android.features.base.configuration.HighlightableFeaturesManager
import com.calvinor.android.features.explore.di.ExploreAction
import com.calvinor.android.features.explore.di.ExploreEntryPoint
import com.calvinor.android.features.explore.di.ExploreState

/**
 * Middleware dismissing the highlight of a feature when its module is tapped.
 */
class HighlightableFeatureMiddleware(
    private val highlightableFeatureUseCase: HighlightableFeaturesManager
) : (ExploreEntryPoint, Store<ExploreState, ExploreEntryPoint>, (ExploreEntryPoint) -> Unit) -> Unit {
    /**
     * Forwards the action first, so the reducers see the tap before the highlight is dismissed;
     * every other action only passes through.
     */
    fun process(
        action: ExploreEntryPoint,
        store: Store<ExploreState, ExploreEntryPoint>,
        next: (ExploreEntryPoint) -> Unit
    ) {
        next(action)
        if (action is ExploreAction.OnFeatureModuleTapped) {
            // Dismisses by feature type, so the highlight goes away for that feature whichever
            // module instance was tapped.
            highlightableFeatureUseCase.dismissHighlight(action.exploreFeatureModule.featureModule.feature)
        }
    }

    override fun invoke(
        action: ExploreEntryPoint,
        store: Store<ExploreState, ExploreEntryPoint>,
        next: (ExploreEntryPoint) -> Unit
    ) = process(action, store, next)
}
