/*
 * Assembles the Explore store on top of BaseStore from an executor, an initial state, and four
 * sources. Those sources are mobile configuration, static navigation, highlightable features and
 * tracking, and each is wrapped in its own middleware. A middleware receives an entry point, the
 * store itself and a callback that takes an entry point. It can therefore read the current state
 * and pass on follow-up entry points, such as the result objects. Reducers map the current state
 * and an entry point to the next state.
 */
package com.calvinor.android.features.explore.di

import com.calvinor.android.common3.BaseStore
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.base.configuration.HighlightableFeaturesManager
import com.calvinor.android.features.base.configuration.MobileConfigurationRepository
import com.calvinor.android.features.explore.middleware.HighlightableFeatureMiddleware
import com.calvinor.android.features.explore.middleware.MobileConfigurationMiddleware
import com.calvinor.android.features.explore.middleware.StaticNavigationMiddleware
import com.calvinor.android.features.explore.middleware.TrackingMiddleware
import com.calvinor.android.features.explore.reducer.ExploreReducers
import com.calvinor.android.features.explore.reducer.NavigationReducers
import com.calvinor.android.features.explore.reducer.ToggleReducers
import com.calvinor.android.features.staticnavigation.domain.StaticNavigationRepository
import com.calvinor.android.tracking.TrackingManager
import java.util.concurrent.Executor

/**
 * The Explore feature store.
 *
 * Incoming [ExploreEntryPoint] -> middlewares -> [ExploreEntryPoint] -> reducers -> [ExploreState]
 */
class ExploreStore private constructor(
    initialState: ExploreState,
    override val executor: Executor,
    override val middlewares: List<(ExploreEntryPoint, Store<ExploreState, ExploreEntryPoint>, (ExploreEntryPoint) -> Unit) -> Unit>,
    override val reducers: List<(ExploreState, ExploreEntryPoint) -> ExploreState>
) : BaseStore<ExploreState, ExploreEntryPoint>(initialState) {

    /**
     * Public constructor that hides the raw middleware and reducer lists behind the private
     * primary constructor. By default both refresh states start Idle and no navigation node is
     * opened. The toggle reducer comes before the explore and navigation reducers, and the lists
     * are handed to BaseStore in exactly this order.
     */
    constructor(
        executor: Executor,
        initialState: ExploreState = ExploreState(
            refreshMobileConfigurationState = SimpleLoadingState.Idle,
            refreshStaticNavigationState = SimpleLoadingState.Idle,
            openedNodes = emptyMap()
        ),
        mobileConfigurationUseCase: MobileConfigurationRepository,
        staticNavigationUseCase: StaticNavigationRepository,
        highlightableFeatureUseCase: HighlightableFeaturesManager,
        trackingManager: TrackingManager
    ) : this(
        initialState,
        executor,
        listOf(
            MobileConfigurationMiddleware(mobileConfigurationUseCase),
            StaticNavigationMiddleware(staticNavigationUseCase),
            TrackingMiddleware(trackingManager),
            HighlightableFeatureMiddleware(highlightableFeatureUseCase),
        ),
        listOf(
            ToggleReducers.reducer,
            ExploreReducers.mainReducer,
            ExploreReducers.highlightReducer,
            NavigationReducers.mainReducer,
            NavigationReducers.highlightReducer
        )
    )
}
