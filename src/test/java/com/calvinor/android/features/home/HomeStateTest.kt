/*
 * Checks how createHomeState turns the reducer-built action state into the home screen's state,
 * either a main level with tabs and a selected tab or an error. Each test passes a load result
 * through LoadStateReducer, and where needed through TitleReducer with no default tab. It then
 * calls createHomeState with the owner, the highlights and a DeepLinkTabResolver built on the
 * Robolectric application. The shared fixtures are a configuration with three main modules plus
 * explore, and an owner whose organization carries only the USER_DIRECTORY_V2 flag.
 */
package com.calvinor.android.features.home

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common2.LocalizedText
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.features.base.model.ExploreModule
import com.calvinor.android.features.base.model.FeatureFlag
import com.calvinor.android.features.base.model.FeatureModule
import com.calvinor.android.features.base.model.FeatureType
import com.calvinor.android.features.base.model.HighlightState
import com.calvinor.android.features.base.model.HighlightableFeatureWithState
import com.calvinor.android.features.base.model.MobileConfiguration
import com.calvinor.android.features.home.action.DefaultTabAction
import com.calvinor.android.features.home.action.HomeLoadResult
import com.calvinor.android.features.home.action.HomeNavigation
import com.calvinor.android.features.home.reducer.LoadStateReducer
import com.calvinor.android.features.home.reducer.TitleReducer
import com.calvinor.android.features.home.tab.HomeTab
import com.calvinor.android.features.home.tabstate.DeepLinkTabResolver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 2: the home screen's tabs come from the mobile configuration, filtered by what the owner may open. */
@RunWith(RobolectricTestRunner::class)
class HomeStateTest {

    private fun text(value: String) = LocalizedText("en", value, linkedMapOf())

    private val news = FeatureModule.NewsModule(text("News"))
    private val communities = FeatureModule.CommunitiesModule(text("Communities"))
    private val users = FeatureModule.UserDirectoryModule(text("People"))
    private val explore = ExploreModule(text("Explore"), true, false, emptyList())
    /**
     * The modules are ordered news, communities, users. The expected tabs keep this order, drop
     * communities and add explore last.
     */
    private val configuration = MobileConfiguration("c1", "Default", 1, listOf(news, communities, users), explore)

    /**
     * The organization's only flag is USER_DIRECTORY_V2, and the tests expect the communities
     * module to be left out because of it.
     */
    private val owner = Owner(
        OwnerAccount("u1", null, false, null, false, false, null, null, null, null, true, null, emptyList()),
        OwnerOrganization("o1", null, null, null, listOf(FeatureFlag.USER_DIRECTORY_V2), false, null, null, "Org", null, emptyList(), emptyList(), null)
    )

    /**
     * The resolver needs an Android context, which is why the class runs under Robolectric.
     */
    private val resolver = DeepLinkTabResolver(RuntimeEnvironment.getApplication())

    /**
     * Fully qualified because it is the action package's HomeState; the unqualified
     * HomeState.MainLevel and HomeState.Error below are the result types in this package.
     */
    private val initial = com.calvinor.android.features.home.action.HomeState(
        SimpleLoadingState.Idle, SimpleLoadingState.Idle, null, SimpleLoadingState.Idle, null, null, HomeNavigation.OnNavigateUp, false
    )

    @Test
    fun loadedConfigurationGivesAccessibleTabsAndFirstModuleSelected() {
        var state = LoadStateReducer.reducer(initial, HomeLoadResult.OnSucceed(configuration))
        // With NoDefaultTab, the test expects the first accessible module, news, to become the
        // selected tab.
        state = TitleReducer.reducer(state, DefaultTabAction.NoDefaultTab)
        // Only USER_DIRECTORY is highlighted, so only the users tab is expected to carry true.
        val highlights = listOf(HighlightableFeatureWithState(FeatureType.USER_DIRECTORY, HighlightState.Highlighted))

        // If the result is not MainLevel, the cast throws and the test fails.
        val home = createHomeState(state, owner, highlights, resolver) as HomeState.MainLevel

        // Communities is left out: the organization has no COMMUNITY flag. Explore comes last, shown for search.
        assertEquals(
            listOf(HomeTab.MainTab(news, false), HomeTab.MainTab(users, true), HomeTab.ExploreTab(explore, false)),
            home.tabs
        )
        assertEquals(FeatureType.NEWS.label, home.selectedTab)
    }

    @Test
    fun aConfigurationWithoutMainModulesOpensOnExplore() {
        // An empty module list leaves explore as the only module.
        val exploreOnly = MobileConfiguration("c2", "Explore only", 1, emptyList(), explore)
        val state = TitleReducer.reducer(LoadStateReducer.reducer(initial, HomeLoadResult.OnSucceed(exploreOnly)), DefaultTabAction.NoDefaultTab)

        val home = createHomeState(state, owner, emptyList(), resolver) as HomeState.MainLevel

        assertEquals(listOf(HomeTab.ExploreTab(explore, false)), home.tabs)
        // With no main module to fall back on, the selection is expected to be explore.
        assertEquals(FeatureType.EXPLORE.label, home.selectedTab)
    }

    @Test
    fun deepLinkPicksItsTabAndLoadErrorWins() {
        // The already-selected users tab is expected to lose to the received search link, which
        // resolves to explore.
        val loaded = LoadStateReducer.reducer(initial, HomeLoadResult.OnSucceed(configuration))
            .copy(selectedTab = FeatureType.USER_DIRECTORY.label, urlReceived = "calvinor://search")
        val home = createHomeState(loaded, owner, emptyList(), resolver) as HomeState.MainLevel
        assertEquals(FeatureType.EXPLORE.label, home.selectedTab)

        val error = ErrorMessage.fromText("offline")
        // A failure is applied on top of a loaded state. The expected Error shows that a load
        // error outranks the configuration already held.
        val failed = LoadStateReducer.reducer(loaded, HomeLoadResult.OnFailed(error))
        assertEquals(HomeState.Error(error), createHomeState(failed, owner, emptyList(), resolver))
    }
}
