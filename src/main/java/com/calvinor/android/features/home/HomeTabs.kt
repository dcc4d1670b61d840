/*
 * Maps a home tab description to the tab item the home screen shows. The public createTab forwards
 * to a private builder. For a main tab, the builder switches on the concrete feature module to
 * pick an id resource and a fragment factory; for the explore tab, it reads that tab's own module.
 * Display name, icon, feature and new-badge flag are copied unchanged in every branch, so only the
 * id and the fragment differ.
 */
package com.calvinor.android.features.home

import com.clarins.inside.android.R
import com.calvinor.android.features.app.directory.MainAppDirectoryFragment
import com.calvinor.android.features.base.model.FeatureModule
import com.calvinor.android.features.chat.ui.channel.list.ChatChannelListFragment
import com.calvinor.android.features.community.ui.feed.FeedFragment
import com.calvinor.android.features.content.StreamListFragment
import com.calvinor.android.features.explore.ExploreFragment
import com.calvinor.android.features.home.tab.HomeTab
import com.calvinor.android.features.home.HomeTab as HomeTabItem
import com.calvinor.android.features.socialadvocacy.SocialDashboardFragment
import com.calvinor.android.features.user.directory.UserDirectoryFragment
import com.calvinor.android.features.workflow.ui.main.WorkflowMainFragment

/**
 * Single public entry point that adds nothing to buildTab, so callers outside this file depend
 * only on this signature.
 */
fun createTab(tab: HomeTab) = buildTab(tab)

/**
 * The input HomeTab is the tab-state type, while the result is the same-named HomeTab from this
 * package under the HomeTabItem alias. Both whens are used as values with no else, so the compiler
 * requires every case to be covered. A new module subtype or tab kind fails to compile until a
 * branch is added here.
 */
private fun buildTab(tab: HomeTab) = when (tab) {
    is HomeTab.MainTab -> when (val module = tab.featureModule) {
        is FeatureModule.AppDirectoriesModule ->
            HomeTabItem(
                R.id.tab_app_directories,
                module.displayName,
                module.iconRes,
                module.feature,
                tab.hasNewBadge,
                { MainAppDirectoryFragment.newInstance(null) }
            )

        is FeatureModule.ChatModule ->
            HomeTabItem(
                R.id.tab_chat,
                module.displayName,
                module.iconRes,
                module.feature,
                tab.hasNewBadge,
                { ChatChannelListFragment.createInstance() }
            )

        is FeatureModule.CommunitiesModule -> HomeTabItem(
            R.id.tab_communities,
            module.displayName,
            module.iconRes,
            module.feature,
            tab.hasNewBadge,
            {
                // The fragment is built only when this lambda is invoked, not when the tab item is
                // created.
                FeedFragment.newInstance()
            }
        )

        is FeatureModule.NewsModule -> HomeTabItem(
            R.id.tab_news,
            module.displayName,
            module.iconRes,
            module.feature,
            tab.hasNewBadge,
            {
                StreamListFragment.newInstance()
            }
        )

        is FeatureModule.SocialAdvocacyModule ->
            HomeTabItem(
                R.id.tab_social_advocacy,
                module.displayName,
                module.iconRes,
                module.feature,
                tab.hasNewBadge,
                { SocialDashboardFragment.newInstance() }
            )

        is FeatureModule.UserDirectoryModule -> HomeTabItem(
            R.id.tab_user_directory,
            module.displayName,
            module.iconRes,
            module.feature,
            tab.hasNewBadge,
            { UserDirectoryFragment.newInstance() }
        )

        is FeatureModule.WorkflowModule ->
            HomeTabItem(
                R.id.tab_workflow,
                module.displayName,
                module.iconRes,
                module.feature,
                tab.hasNewBadge,
                { WorkflowMainFragment.newInstance() }
            )
    }

    is HomeTab.ExploreTab ->
        HomeTabItem(
            R.id.tab_explore,
            tab.featureModule.displayName,
            tab.featureModule.iconRes,
            tab.featureModule.feature,
            tab.hasNewBadge,
            { ExploreFragment.newInstance() }
        )
}
