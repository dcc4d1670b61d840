/*
 * Builds the database in two steps. createDriver opens the SQLite file with the shared schema, and
 * createDatabase wraps a driver with one column-adapter bundle per table, each obtained from a
 * factory object. A caller should pass createDatabase the driver from createDriver, or another
 * driver opened with the same schema, so the tables the query objects expect exist.
 */
package com.calvinor.android.database.schema

import android.content.Context
import com.calvinor.android.features.app.directory.view.factory.DirectoryItemFactory
import com.calvinor.android.features.app.directory.view.factory.DirectoryViewFactory
import com.calvinor.android.features.community.factory.CommunityDataFactory
import com.calvinor.android.features.community.factory.CommunityMembershipFactory
import com.calvinor.android.features.community.factory.CommunityPostDataFactory
import com.calvinor.android.features.core.converters.ModuleProvider
import com.calvinor.android.features.search.suggestions.di.SuggestionsFactory
import com.calvinor.android.features.user.directory.converter.PresenterProvider
import com.calvinor.android.features.user.directory.converter.SearchPresenterProvider
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver

object DatabaseFactory {
fun createDriver(context: Context): AndroidSqliteDriver = AndroidSqliteDriver(
    schema = AppDatabase.schema,
    context = context,
    name = "workspace-v2.db"
)

fun createDatabase(driver: SqlDriver): AppDatabase = AppDatabase.create(
    driver = driver,
    dbAppDirectoryAdapter = DirectoryViewFactory.createAdapter(),
    dbAppDirectoryEntryAdapter = DirectoryItemFactory.createAdapter(),
    dbCommunityAdapter = CommunityDataFactory.createAdapters(),
    dbMobileConfigurationAdapter = ModuleProvider.provideState(),
    dbPostAdapter = CommunityPostDataFactory.createPostAdapter(),
    dbPostShareAdapter = CommunityMembershipFactory.createPostShareAdapter(),
    dbSearchTabAdapter = SuggestionsFactory.createPresenter(),
    dbUserProfileAdapter = PresenterProvider.createDirectoryPresenter(),
    dbUserProfileLocalDataAdapter = SearchPresenterProvider.createSearchPresenter()
)
}
