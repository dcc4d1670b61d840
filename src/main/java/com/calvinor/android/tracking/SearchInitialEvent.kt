/*
 * Private event for an initial search, carrying the selected tab; FirebaseTracker sends the tab's
 * value as the sources parameter. Equality and hash depend on the tab alone.
 */
package com.calvinor.android.tracking

import com.calvinor.android.features.search.model.SearchType

class SearchInitialEvent(val selectedTab: SearchType) : PrivateEvent() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchInitialEvent) return false

        return selectedTab == other.selectedTab
    }

    override fun hashCode(): Int {
        return selectedTab.hashCode()
    }

    override fun toString(): String {
        return "SearchInitial(selectedTab=$selectedTab)"
    }
}
