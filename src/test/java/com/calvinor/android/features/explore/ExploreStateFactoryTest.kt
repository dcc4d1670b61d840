/*
 * Calls ExploreStateFactory.create on fixed inputs and checks which explore modules, search mode
 * and navigation tree reach the screen. The configuration offers two modules, communities and
 * people. The owner's organization flags decide which modules are kept, and the highlight list
 * marks kept ones as new. Both tests share the same ExploreState, configuration and root node, and
 * differ only in flags and highlights.
 */
package com.calvinor.android.features.explore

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
import com.calvinor.android.features.explore.di.ExploreState
import com.calvinor.android.features.staticnavigation.model.NavigationItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Job 21: the explore screen built from the mobile configuration's explore module and the owner's rights. */
class ExploreStateFactoryTest {

    /**
     * An English LocalizedText with no further translations.
     */
    private fun text(value: String) = LocalizedText("en", value, linkedMapOf())

    private val communities = FeatureModule.CommunitiesModule(text("Communities"))
    private val people = FeatureModule.UserDirectoryModule(text("People"))
    /**
     * The explore module lists communities before people. The expected module lists keep whichever
     * of the two survive.
     */
    private val configuration = MobileConfiguration(
        "c1", "Default", 1, emptyList(),
        ExploreModule(text("Explore"), true, true, listOf(communities, people))
    )
    private val root = NavigationItem.RootItem(children = emptyList())
    /**
     * One state feeds both tests, Idle then Loading. The first test expects isLoading true from
     * it, and the second expects an Idle navigation state.
     */
    private val state = ExploreState(SimpleLoadingState.Idle, SimpleLoadingState.Loading, emptyMap())

    /**
     * Only the organization's flags vary between owners; the account and the other organization
     * fields are fixed.
     */
    private fun owner(vararg flags: FeatureFlag) = Owner(
        OwnerAccount("u1", null, false, null, false, false, null, null, null, null, true, null, emptyList()),
        OwnerOrganization("o1", null, null, null, flags.toList(), false, null, null, "Org", null, emptyList(), emptyList(), null)
    )

    @Test
    fun accessibleModulesWithHighlightsAndSiteNavigation() {
        // Highlighting USER_DIRECTORY is what sets the people module's flag to true in the
        // expected ExploreFeatureModule.
        val highlights = listOf(HighlightableFeatureWithState(FeatureType.USER_DIRECTORY, HighlightState.Highlighted))
        val screen = ExploreStateFactory.create(
            state, owner(FeatureFlag.USER_DIRECTORY_V2, FeatureFlag.NAVIGATION, FeatureFlag.NATIVE_SEARCH), configuration, root, highlights
        )

        // Communities needs the COMMUNITY flag, so only the directory is listed, marked new.
        assertEquals(listOf(ExploreFeatureModule(people, true)), screen.secondaryModules)
        // With NATIVE_SEARCH among the flags the mode is NEW_NATIVE_SEARCH. The second test, whose
        // flags lack it, expects OLD_NATIVE_SEARCH.
        assertEquals(SearchMode.NEW_NATIVE_SEARCH, screen.searchService)
        assertEquals(root, screen.staticNavigationRootNode)
        assertEquals(true, screen.isLoading)
    }

    @Test
    fun withoutTheNavigationFlagTheTreeIsDropped() {
        // COMMUNITY alone with null highlights: communities is kept but not marked new, and with
        // no directory flag people is left out.
        val screen = ExploreStateFactory.create(state, owner(FeatureFlag.COMMUNITY), configuration, root, null)

        assertEquals(listOf(ExploreFeatureModule(communities, false)), screen.secondaryModules)
        assertEquals(SearchMode.OLD_NATIVE_SEARCH, screen.searchService)
        // Without NAVIGATION the root passed in is not kept.
        assertNull(screen.staticNavigationRootNode)
        assertEquals(SimpleLoadingState.Idle, screen.staticNavigationState)
    }
}
