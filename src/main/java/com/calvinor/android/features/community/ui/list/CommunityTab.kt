/*
 * Defines the tabs shown for each community list mode, each with its title string resource.
 */
package com.calvinor.android.features.community.ui.list

import com.clarins.inside.android.R
import com.calvinor.android.features.community.ui.list.state.ViewMode

enum class CommunityTab(private val labelRes: Int) {
    FOLLOWED(R.string.ui_communitylist_tab_followedTitle),
    ALL(R.string.ui_communitylist_tab_allTitle),
    WRITABLE(R.string.ui_communitylist_tab_allTitle);

    fun getLabelRes() = labelRes

    companion object {
        /**
         * Discover gets no tabs, and Writable shows FOLLOWED and WRITABLE; WRITABLE reuses ALL's
         * title, so both tabs read the same.
         */
        fun tabsFor(communityListMode: ViewMode): List<CommunityTab> = when (communityListMode) {
            is ViewMode.Normal -> listOf(FOLLOWED, ALL)
            is ViewMode.Discover -> emptyList()
            is ViewMode.Writable -> listOf(FOLLOWED, WRITABLE)
        }
    }
}
