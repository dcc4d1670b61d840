/*
 * Clears cached database content when loading finishes. It deletes user profiles, local profile
 * data, app directory entries and search tabs, and clears instances and mobile configuration. It
 * also calls refresh on the community, position, post, share and feed query groups.
 */
package com.calvinor.android.features.authentication.account

import com.calvinor.android.database.schema.AppDatabase
import com.calvinor.android.features.authentication.login.LoadingCallback

/**
 * Each call runs in the order written inside one callback, so every table is handled each time
 * loading finishes.
 */
class CacheClearer(private val calviNorDatabase: AppDatabase) : LoadingCallback {
    override fun onLoadingFinished() {
        // Wipes every cached table of the database
        calviNorDatabase.userProfileQueries.deleteAll() // dbUserProfile
        calviNorDatabase.userProfileQueries.deleteAllLocalData() // dbUserProfileLocalData
        calviNorDatabase.instanceQueries.clear()
        calviNorDatabase.mobileConfigurationQueries.clear()
        // These groups go through refresh rather than a delete query, so what they remove is set
        // by the queries themselves.
        calviNorDatabase.communityQueries.refresh()
        calviNorDatabase.communityAllPositionQueries.refresh()
        calviNorDatabase.communityWritablePositionQueries.refresh()
        calviNorDatabase.communityFollowedPositionQueries.refresh()
        calviNorDatabase.communityPostPositionQueries.refresh()
        calviNorDatabase.communityPinnedPostPositionQueries.refresh()
        calviNorDatabase.postQueries.refresh()
        calviNorDatabase.postShareQueries.refresh()
        calviNorDatabase.feedPostPositionQueries.refresh()
        calviNorDatabase.appDirectoryQueries.deleteAll() // dbAppDirectory
        calviNorDatabase.appDirectoryEntryQueries.deleteAll() // dbAppDirectoryEntry
        calviNorDatabase.searchTabQueries.deleteAll()
    }
}
