package com.calvinor.android.features.explore

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.base.configuration.HighlightableFeaturesManager
import com.calvinor.android.features.base.configuration.MobileConfigurationRepository
import com.calvinor.android.features.explore.di.ExploreAction
import com.calvinor.android.features.explore.di.ExploreStore
import com.calvinor.android.features.staticnavigation.domain.StaticNavigationRepository
import com.calvinor.android.tracking.TrackingManager
import java.util.concurrent.Executor

/**
 * The view model related to the Explore view.
 *
 * @property store Used to dispatch actions and allow state changes.
 * @property state the exposed current state we want to observe
 */
class ExploreViewModel(
    executor: Executor,
    ownerUseCase: AuthenticationRepository,
    mobileConfigurationUseCase: MobileConfigurationRepository,
    staticNavigationUseCase: StaticNavigationRepository,
    highlightableFeatureUseCase: HighlightableFeaturesManager,
    trackingManager: TrackingManager
) : ViewModel() {

    // The store's second constructor parameter keeps its default value.
    private val store =
        ExploreStore(
            executor,
            mobileConfigurationUseCase = mobileConfigurationUseCase,
            staticNavigationUseCase = staticNavigationUseCase,
            highlightableFeatureUseCase = highlightableFeatureUseCase,
            trackingManager = trackingManager
        )

    /**
     * Combines auth state, mobile configuration, static navigation, highlightable features and the
     * store's own state into one screen state, so observers see a change from any of these
     * sources.
     */
    val state: LiveData<ExploreScreenState> = ExploreStateMediator(
        ownerUseCase.authState,
        mobileConfigurationUseCase.mobileConfigurationLiveData,
        staticNavigationUseCase.observeStaticNavigation(),
        highlightableFeatureUseCase.getHighlightableFeaturesLiveData(),
        store.state
    )

    /**
     * Send the [ExploreAction] to be processed by the [store].
     */
    fun dispatch(command: ExploreAction) {
        // Actions go through the store rather than mutating state here, so every state change
        // reaches observers only through store.state and the mediator above.
        store.dispatch(command)
    }
}
