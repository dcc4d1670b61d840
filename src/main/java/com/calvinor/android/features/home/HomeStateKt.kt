/*
 * Turns the action-layer home state, the signed-in owner and the per-feature highlight states into
 * the screen-level HomeState. createHomeState only forwards to buildHomeState, which runs guards
 * in a fixed order: a back navigation closes the screen, a missing owner or missing highlight list
 * yields Idle, a configuration loading error yields Error, and a missing configuration yields
 * Idle. Only after all guards pass does the navigation level pick between the main tab level and a
 * second-level screen.
 */
package com.calvinor.android.features.home

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.base.model.FeatureType
import com.calvinor.android.features.base.model.HighlightState
import com.calvinor.android.features.base.model.HighlightableFeatureWithState
import com.calvinor.android.features.home.action.HomeNavigation
import com.calvinor.android.features.home.tab.HomeTab
import com.calvinor.android.features.home.tabstate.DeepLinkTabResolver
import com.calvinor.android.features.home.tabstate.canAccess

fun createHomeState(
    state: com.calvinor.android.features.home.action.HomeState,
    owner: Owner?,
    tabs: List<HighlightableFeatureWithState>?,
    deepLinkTabResolver: DeepLinkTabResolver,
): com.calvinor.android.features.home.HomeState = buildHomeState(
    state = state,
    owner = owner,
    tabs = tabs,
    deepLinkTabResolver = deepLinkTabResolver,
)

private fun buildHomeState(
    state: com.calvinor.android.features.home.action.HomeState,
    owner: Owner?,
    tabs: List<HighlightableFeatureWithState>?,
    deepLinkTabResolver: DeepLinkTabResolver,
): com.calvinor.android.features.home.HomeState {

    if (state.level == HomeNavigation.OnNavigateBack) {
        return com.calvinor.android.features.home.HomeState.Closed
    }

    if (owner == null) {
        return com.calvinor.android.features.home.HomeState.Idle
    }

    if (tabs == null) {
        return com.calvinor.android.features.home.HomeState.Idle
    }

    // The error check runs before the configuration null check, so a loading error produces Error
    // even when a configuration is present.
    if (state.loadingMobileConfigurationState is SimpleLoadingState.ErrorState) {
        return com.calvinor.android.features.home.HomeState.Error(
            state.loadingMobileConfigurationState.errorMessage
        )
    }

    if (state.mobileConfiguration == null) {
        return com.calvinor.android.features.home.HomeState.Idle
    }

    // The when has no else branch, so it lists every HomeNavigation case.
    when (val navigation = state.level) {
        HomeNavigation.OnNavigateBack -> {
            return com.calvinor.android.features.home.HomeState.Closed
        }
        HomeNavigation.OnNavigateUp -> { // NAVIGATE MAIN LEVEL
            val exploreModule = state.mobileConfiguration.exploreModule
            // Secondary modules the owner cannot access are dropped here, so they affect neither
            // whether the explore tab exists nor its badge.
            val explorerSecondaryTabs = exploreModule?.secondaryModules
                ?.filter { it.canAccess(owner) }
                .orEmpty()
            // The explore tab is built only when the module exists and it has at least one
            // accessible secondary module, static navigation enabled, or search enabled; otherwise
            // it is null.
            val exploreTab = if (exploreModule != null && (explorerSecondaryTabs.isNotEmpty() ||
                    exploreModule.isStaticNavigationEnabled ||
                    exploreModule.isSearchEnabled)
            ) {
                // The badge is set if the EXPLORE entry is Highlighted or any accessible secondary
                // module's entry is Highlighted. A secondary module with no entry maps to
                // UnknownHighlighted, which never counts. For example, secondaries A and B with
                // only A Highlighted give a badge.
                val highlightableFeature = HomeTab.ExploreTab(
                    featureModule = exploreModule,
                    hasNewBadge = tabs.firstOrNull { it.feature == FeatureType.EXPLORE }?.state == HighlightState.Highlighted ||
                        explorerSecondaryTabs.map { secondary ->
                            tabs.firstOrNull { it.feature == secondary.feature }?.state
                                ?: HighlightState.UnknownHighlighted
                        }.any { it == HighlightState.Highlighted },
                )
                highlightableFeature
            } else {
                null
            }
            // Main tabs keep the configuration's module order, and each gets a badge only when its
            // own feature entry is exactly Highlighted.
            val mainTab = state.mobileConfiguration.mainModules
                .filter { it.canAccess(owner) }
                .map { secondaryModule ->
                    HomeTab.MainTab(
                        featureModule = secondaryModule,
                        hasNewBadge = tabs.firstOrNull { it.feature == secondaryModule.feature }?.state == HighlightState.Highlighted,
                    )
                }
            // Main tabs come first and the explore tab last; filterNotNull removes the explore
            // slot when it was not built.
            return com.calvinor.android.features.home.HomeState.MainLevel(
                isLoading = state.refreshingNewsFeatureState,
                owner = owner,
                tabs = (mainTab + exploreTab).filterNotNull(),
                selectedTab = state.urlReceived?.let {
                    // A received URL takes priority over the remembered selection; if it resolves
                    // to nothing, the saved tab, then the first accessible main module, then the
                    // explore tab are used.
                    deepLinkTabResolver.resolveDeepLinkTab(
                        mobileConfiguration = state.mobileConfiguration,
                        url = it,
                    )
                } ?: state.selectedTab
                    ?: state.mobileConfiguration.mainModules.firstOrNull { it.canAccess(owner) }?.feature?.label
                    ?: FeatureType.EXPLORE.label,
            )
        }
        is HomeNavigation.SecondScreen -> { // NAVIGATE SECOND_LEVEL
            // A second-level state always reports isLoading as false and takes its feature and
            // toolbar values straight from the navigation.
            return com.calvinor.android.features.home.HomeState.SecondLevel(
                isLoading = false,
                owner = owner,
                feature = navigation.feature,
                toolbarUpIcon = navigation.toolbarUpIcon,
                toolbarTitle = navigation.toolbarTitle,
            )
        }
    }
}
