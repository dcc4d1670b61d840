/*
 * Connects the home screen to HomeStore. Events passed to dispatch go to the store, and
 * HomeLiveData combines the store's state with the auth state and the highlightable features to
 * produce uiState. The store must be declared before state, because state reads store.state while
 * it is being initialised and Kotlin initialises properties in declaration order.
 */
package com.calvinor.android.features.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.base.configuration.HighlightableFeaturesManager
import com.calvinor.android.features.base.configuration.MobileConfigurationRepository
import com.calvinor.android.features.home.action.HomeEvent
import com.calvinor.android.features.home.action.HomeStore
import com.calvinor.android.features.home.tabstate.DeepLinkTabResolver
import com.calvinor.android.features.home.tabstate.TabPreferenceRepository
import java.util.concurrent.Executor

internal class HomeViewModel(
    executor: Executor,
    ownerUseCase: AuthenticationRepository,
    mobileConfigurationUseCase: MobileConfigurationRepository,
    accountPreferencesUseCase: TabPreferenceRepository,
    highlightableFeatureUseCase: HighlightableFeaturesManager,
    urlToTabConverter: DeepLinkTabResolver
) : ViewModel() {

    /**
     * The same repositories also feed HomeLiveData below, so the store and the combined state read
     * from shared sources.
     */
    private val store = HomeStore(
        executor,
        ownerUseCase = ownerUseCase,
        mobileConfigurationUseCase = mobileConfigurationUseCase,
        accountPreferencesUseCase = accountPreferencesUseCase,
        highlightableFeatureUseCase = highlightableFeatureUseCase
    )

    private val state: LiveData<HomeState> = HomeLiveData(
        ownerLiveData = ownerUseCase.authState,
        stateLiveData = store.state,
        highlightableFeatureLiveData = highlightableFeatureUseCase.getHighlightableFeaturesLiveData(),
        urlToTabConverter = urlToTabConverter
    )

    /**
     * Returns the same HomeLiveData instance on every read, typed as LiveData so that observers
     * cannot push values into it.
     */
    val uiState: LiveData<HomeState>
        get() = state

    /**
     * Returns nothing; a change the store makes to store.state reaches observers through uiState.
     */
    fun dispatch(command: HomeEvent) {
        store.dispatch(command)
    }
}
