/*
 * Builds the home screen's store. A secondary constructor creates an idle default state and fixed
 * lists of middlewares and reducers from four repositories, then passes them to the private
 * primary constructor. Actions are typed as HomeEntryPoint, so HomeEvent and HomeLoadResult values
 * both go through the same middlewares and reducers. Each middleware receives the action, the
 * store and a callback that takes a HomeEntryPoint, and each reducer maps a state and an action to
 * a new HomeState.
 */
package com.calvinor.android.features.home.action

import com.calvinor.android.common3.BaseStore
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.common3.middleware.DefaultMiddleware
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.base.configuration.HighlightableFeaturesManager
import com.calvinor.android.features.base.configuration.MobileConfigurationRepository
import com.calvinor.android.features.home.middleware.AccountPreferencesMiddleware
import com.calvinor.android.features.home.middleware.AccountPreferencesSaveMiddleware
import com.calvinor.android.features.home.middleware.HighlightFeatureMiddleware
import com.calvinor.android.features.home.middleware.MobileConfigMiddleware
import com.calvinor.android.features.home.middleware.OwnerMiddleware
import com.calvinor.android.features.home.middleware.OwnerRefreshMiddleware
import com.calvinor.android.features.home.reducer.DirectoryReducer
import com.calvinor.android.features.home.reducer.ItemsReducer
import com.calvinor.android.features.home.reducer.LoadStateReducer
import com.calvinor.android.features.home.reducer.ResultReducer
import com.calvinor.android.features.home.reducer.SelectionReducer
import com.calvinor.android.features.home.reducer.SortReducer
import com.calvinor.android.features.home.reducer.TitleReducer
import com.calvinor.android.features.home.tabstate.TabPreferenceRepository
import java.util.concurrent.Executor

/**
 * Private, so callers must go through the secondary constructor. The executor, middlewares and
 * reducers override members declared by BaseStore, and initialState goes to BaseStore's
 * constructor.
 */
class HomeStore private constructor(
    initialState: HomeState,
    override val executor: Executor,
    override val middlewares: List<(HomeEntryPoint, Store<HomeState, HomeEntryPoint>, (HomeEntryPoint) -> Unit) -> Unit>,
    override val reducers: List<(HomeState, HomeEntryPoint) -> HomeState>
) : BaseStore<HomeState, HomeEntryPoint>(initialState) {

    /**
     * In the default state every loading state is Idle, the configuration, tab and URL are null,
     * and the level is OnNavigateUp. The defaulted initialState comes after executor, so callers
     * who omit it must name the repository arguments. ownerUseCase feeds both owner middlewares,
     * and accountPreferencesUseCase feeds both preference middlewares.
     */
    constructor(
        executor: Executor,
        initialState: HomeState = HomeState(
            refreshOwnerState = SimpleLoadingState.Idle,
            loadingMobileConfigurationState = SimpleLoadingState.Idle,
            mobileConfiguration = null,
            loadingSelectedTabState = SimpleLoadingState.Idle,
            selectedTab = null,
            urlReceived = null,
            level = HomeNavigation.OnNavigateUp,
            refreshingNewsFeatureState = false
        ),
        ownerUseCase: AuthenticationRepository,
        mobileConfigurationUseCase: MobileConfigurationRepository,
        accountPreferencesUseCase: TabPreferenceRepository,
        highlightableFeatureUseCase: HighlightableFeaturesManager
    ) : this(
        initialState,
        executor,
        listOf(
            DefaultMiddleware(),
            HighlightFeatureMiddleware(highlightableFeatureUseCase),
            MobileConfigMiddleware(mobileConfigurationUseCase),
            AccountPreferencesMiddleware(accountPreferencesUseCase),
            OwnerMiddleware(ownerUseCase),
            OwnerRefreshMiddleware(ownerUseCase),
            AccountPreferencesSaveMiddleware(accountPreferencesUseCase)
        ),
        listOf(
            ItemsReducer.reducer,
            LoadStateReducer.reducer,
            TitleReducer.reducer,
            DirectoryReducer.reducer,
            SelectionReducer.reducer,
            ResultReducer.reducer,
            SortReducer.reducer
        )
    )
}
