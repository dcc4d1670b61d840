package com.calvinor.android.features.authentication.account

import com.calvinor.android.database.schema.AppDatabase
import com.calvinor.android.features.authentication.login.LoadingCallback

/**
 * Runs when loading finishes and empties every table it lists; none of these calls is in a shared
 * transaction here, so a failure midway leaves some tables cleared and others not.
 */
class CacheClearer(private val calviNorDatabase: AppDatabase) : LoadingCallback {
    override fun onLoadingFinished() {
        // Wipes every cached table of the database
        calviNorDatabase.customerDao().deleteAll()
        calviNorDatabase.contentDao().deleteAllContents()
        calviNorDatabase.contentDao().deleteAllContentLinks()
        calviNorDatabase.userDao().deleteAll()
        calviNorDatabase.instanceDao().deleteAll()
        calviNorDatabase.communityDao().deleteAll()
        calviNorDatabase.directoryDao().deleteAll()
        calviNorDatabase.feedDao().deleteAll()
        calviNorDatabase.commentDao().deleteAll()
        calviNorDatabase.notificationDao().deleteAll()
        calviNorDatabase.mediaDao().deleteAll()
        calviNorDatabase.navigationDao().deleteAll()
        calviNorDatabase.eventDao().deleteAll()
        calviNorDatabase.widgetDao().deleteAll()
        calviNorDatabase.favoriteDao().deleteAll()
        calviNorDatabase.searchHistoryDao().deleteAll()
    }
}
