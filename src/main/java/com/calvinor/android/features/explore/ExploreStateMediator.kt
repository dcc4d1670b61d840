/*
 * Combines five LiveData sources into one stream of ExploreScreenState. Each source's observer
 * stores its latest value in a private field and then calls publishState. publishState passes all
 * stored values to ExploreStateFactory.create. Nothing is emitted until an ExploreState has
 * arrived at least once, and the other fields may still be null at that point.
 */
package com.calvinor.android.features.explore

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.base.model.HighlightableFeatureWithState
import com.calvinor.android.features.base.model.MobileConfiguration
import com.calvinor.android.features.explore.di.ExploreState
import com.calvinor.android.features.staticnavigation.model.NavigationItem

class ExploreStateMediator internal constructor(
    ownerLiveData: LiveData<AuthState>,
    mobileConfigurationLiveData: LiveData<MobileConfiguration>,
    staticNavigationLiveData: LiveData<NavigationItem>,
    highlightableFeatureLiveData: LiveData<List<HighlightableFeatureWithState>>,
    stateLiveData: LiveData<ExploreState>
) : MediatorLiveData<ExploreScreenState>() {

    private var state: ExploreState? = null
    private var owner: Owner? = null
    private var mobileConfiguration: MobileConfiguration? = null
    private var staticNavigationRoot: NavigationItem.RootItem? = null
    private var highlightableFeatures: List<HighlightableFeatureWithState>? = null

    init {
        addSource(ownerLiveData) { authState: AuthState? ->
            owner = (authState as? AuthState.Authenticated)?.owner
            publishState()
        }
        addSource(mobileConfigurationLiveData) { mobileConfiguration: MobileConfiguration? ->
            this.mobileConfiguration = mobileConfiguration
            publishState()
        }
        addSource(staticNavigationLiveData) {
            // A navigation item that is not a RootItem is stored as null.
            staticNavigationRoot = it as? NavigationItem.RootItem
            publishState()
        }
        addSource(highlightableFeatureLiveData) {
            highlightableFeatures = it
            publishState()
        }
        addSource(stateLiveData) {
            state = it
            publishState()
        }
    }

    private fun publishState() {
        // Until the first ExploreState arrives, updates from the other sources are only stored.
        val currentState = state ?: return
        // Rebuilt from scratch on every source change, so each emission uses the latest stored
        // value of every source.
        value = ExploreStateFactory.create(
            currentState,
            owner,
            mobileConfiguration,
            staticNavigationRoot,
            highlightableFeatures
        )
    }
}
