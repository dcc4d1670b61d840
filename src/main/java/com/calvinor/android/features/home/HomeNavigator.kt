package com.calvinor.android.features.home

import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.calvinor.android.features.base.model.FeatureType
import com.calvinor.android.features.home.tab.HomeTab.ExploreTab
import com.calvinor.android.features.home.tab.HomeTab.MainTab
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.util.theme.ThemeEngine
import androidx.core.view.children

/**
 * Keeps the bottom navigation menu and one hidden fragment per tab in sync with the model's tab
 * list.
 */
internal class HomeNavigator(
    private val bottomNavigationView: BottomNavigationView,
    private val fragmentManager: FragmentManager,
    @IdRes private val containerId: Int,
    private val dynamicTheme: ThemeEngine,
    private val languageProvider: LanguageProvider,
    private val onNavigationItemSelected: (feature: FeatureType) -> Unit
) {

    /**
     * Reapplies the theme to the bar and to each tab's item whenever the theme changes.
     */
    private val themeListener: (ThemeEngine) -> Unit = {
        dynamicTheme.applyIfTagged(bottomNavigationView)
        tabs.forEach { tab ->
            val item = bottomNavigationView.getBadge(tab.id)
            if (item != null) {
                dynamicTheme.applyToNavigation(item)
            }
        }
    }

    /** Fragment selected at the moment. */
    private var currentFragment: Fragment? = null

    /** All the tabs available to the user. */
    private var tabs: List<HomeTab> = emptyList()

    /** Tabs that were set by the model. */
    private var featureTabs: List<com.calvinor.android.features.home.tab.HomeTab> = emptyList()

    /** Fragments that can be retrieved/displayed by the user. */
    private val fragments = mutableMapOf<Int, Fragment>()

    init {
        dynamicTheme.addListener(ThemeEngine.ThemeListener(themeListener))
        dynamicTheme.applyIfTagged(bottomNavigationView)
        // Returning true lets the view mark the item as selected; tab ids with no match are
        // ignored.
        bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            tabs.find { it.id == item.itemId }?.highlightableFeature?.let { selectedFeatureType ->
                onNavigationItemSelected(selectedFeatureType)
            }
            true
        }
    }

    fun release() {
        reset()
        // Removal wraps the same lambda in a new listener object, so it only detaches if
        // ThemeListener compares by the wrapped lambda.
        dynamicTheme.removeListener(ThemeEngine.ThemeListener(themeListener))
    }

    /**
     * Resets the navigator.
     * Following that call, navigator is empty.
     */
    private fun reset() {
        // Dropping the map and current fragment means the next setFeatureTabs recreates every
        // fragment.
        currentFragment = null
        fragments.clear()

        tabs = emptyList()
        updateMenu()
    }

    /** Shows fragment with the given tab id. Should be used only after fragment creation. */
    private fun showFragment(tabId: Int) {
        // Every other fragment in the manager is hidden before the target one is shown, so exactly
        // one is visible.
        val targetFragment = fragments[tabId] ?: throw IllegalStateException("HomePage not initialised id: $tabId")
        fragmentManager.beginTransaction().apply {
            fragmentManager.fragments.forEach {
                hide(it)
            }
            show(targetFragment)
        }.commit()

        // Re-selecting the visible fragment scrolls it to the top instead of just showing it.
        if (currentFragment == targetFragment) {
            // re-selecting the page that is already visible scrolls it back to the top
            targetFragment.view?.let { scrollToTop(it) }
        }

        currentFragment = targetFragment
    }

    private fun hasTabContentChanged(
        oldTabs: List<com.calvinor.android.features.home.tab.HomeTab>,
        newTabs: List<com.calvinor.android.features.home.tab.HomeTab>
    ): Boolean {
        // Tabs are compared by feature module only, so a highlight-only change does not rebuild
        // fragments or the menu.
        val oldMainTabs = oldTabs.filterIsInstance<MainTab>().map { it.featureModule }
        val newMainTabs = newTabs.filterIsInstance<MainTab>().map { it.featureModule }
        val oldExploreTabs = oldTabs.filterIsInstance<ExploreTab>().map { it.featureModule }
        val newExploreTabs = newTabs.filterIsInstance<ExploreTab>().map { it.featureModule }

        return (oldMainTabs != newMainTabs) || (oldExploreTabs != newExploreTabs)
    }

    private fun hasTabIdsChanged(
        oldTabs: List<com.calvinor.android.features.home.tab.HomeTab>,
        newTabs: List<com.calvinor.android.features.home.tab.HomeTab>
    ): Boolean {
        // Detects a badge change without a content change, which needs only an icon refresh.
        return oldTabs.map { it.hasNewBadge } != newTabs.map { it.hasNewBadge }
    }

    /** Creates the missing fragments of the tabs in a single transaction. */
    private fun attachFragments() {
        // Fragments are keyed by tab id and added hidden, so existing tabs keep their fragment and
        // state.
        fragmentManager.beginTransaction().apply {
            tabs.forEach { tab ->
                if (fragments[tab.id] == null) {
                    tab.createFragment().let { fragment ->
                        fragments[tab.id] = fragment
                        add(containerId, fragment, tab.id.toString())
                        hide(fragment)
                    }
                }
            }
        }.commit()
    }

    /**
     * Scrolls the content of the containing scroll view to the top for the root view.
     * If the root is not scrollable, will recurse until the first view found directly under the base root,
     * and scroll it to the top if possible.
     * So, that code might not have the effect expected for all view hierarchies.
     * Should be adjusted according to the hierarchy to be supported.
     */
    private tailrec fun scrollToTop(view: View?) {
        // Follows only the first child at each level, so content nested in a later child is never
        // scrolled.
        when (view) {
            is RecyclerView -> view.scrollToPosition(0)
            is ScrollView -> view.fullScroll(ScrollView.FOCUS_UP)
            is ViewGroup -> scrollToTop(view.children.firstOrNull())
        }
    }

    /**
     * Selects a tab. The tab is be pre-created by this point.
     * As of now, there is no transition animation between tabs.
     *
     * @param tab The tab to select. It must have already been initialized using
     * [setFeatureTabs]
     */
    private fun selectTab(tab: HomeTab) {
        // Writing selectedItemId triggers the item-selected listener, so it is skipped when the
        // tab is already selected and a fragment is shown.
        if (currentFragment == null || bottomNavigationView.selectedItemId != tab.id) {
            bottomNavigationView.selectedItemId = tab.id
        }
        showFragment(tab.id)
    }

    /** Remove and re-add menu items to the specified bottom navigation. */
    private fun updateMenu() {
        bottomNavigationView.menu.apply {
            // The menu is rebuilt from scratch, each item added at order 0 with the tab id as item
            // id.
            clear()
            tabs.forEach { tab ->
                add(0, tab.id, 0, tab.title.resolveFromLocales(languageProvider)).apply {
                    setIcon(tab.iconResId)
                }
            }
        }
    }

    private fun updateIcons() {
        tabs.forEach { tab ->
            if (tab.isHighlighted)
                // Highlighted tabs get a themed badge; the others have theirs removed.
                bottomNavigationView.getOrCreateBadge(tab.id).also {
                    dynamicTheme.applyToNavigation(it)
                }
            else
                bottomNavigationView.removeBadge(tab.id)
        }
    }

    /**
     * Selects a tab by the name of the feature linked to that tab.
     * @param featureName the name of the feature to select.
     */
    fun selectTabByFeatureName(featureName: String?) {
        val selectedTab = when (featureName) {
            // Falls back to the first tab when the name is null or unknown; throws if there are no
            // tabs.
            null -> tabs[0]
            else -> tabs.firstOrNull {
                it.highlightableFeature.label == featureName
            } ?: tabs[0]
        }
        selectTab(selectedTab)
    }

    fun setFeatureTabs(newFeatureTabs: List<com.calvinor.android.features.home.tab.HomeTab>) {
        val oldFeatureTabs = featureTabs
        featureTabs = newFeatureTabs
        // Tabs are rebuilt on every call, even when fragments and menu stay as they are.
        tabs = featureTabs.map { createTab(it) }
        if (hasTabContentChanged(oldFeatureTabs, newFeatureTabs)) {
            attachFragments()
            updateMenu()
            updateIcons()
        } else if (hasTabIdsChanged(oldFeatureTabs, newFeatureTabs)) {
            updateIcons()
        }
    }
}
