/*
 * Exposes the generated AppDatabaseImpl through two extensions on the AppDatabase class object:
 * one returns its schema and one builds an instance. A caller uses the schema to set up tables on
 * a SqlDriver, then calls newInstance with that driver and one column adapter for each table type
 * that needs conversion.
 */
package com.calvinor.android.community.db.queries

import com.calvinor.android.database.schema.AppDatabase
import com.calvinor.android.features.app.directory.view.DbAppDirectory
import com.calvinor.android.features.app.directory.view.DbAppDirectoryEntry
import com.calvinor.android.features.community.data.model.DbCommunity
import com.calvinor.android.features.community.data.model.Post
import com.calvinor.android.features.community.data.model.PostShare
import com.calvinor.android.features.core.datasource.DbMobileConfiguration
import com.calvinor.android.features.search.suggestions.DbSearchTab
import com.calvinor.android.features.user.directory.converters.DbUserProfile
import com.calvinor.android.features.user.directory.converters.DbUserProfileLocalData
import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

/**
 * Read from the class object itself (AppDatabase::class.schema), so no database instance is needed
 * while preparing the driver.
 */
internal val KClass<AppDatabase>.schema: SqlDriver.Schema
    get() = AppDatabaseImpl.Schema

/**
 * Builds a new AppDatabaseImpl on every call and passes every argument straight to its constructor
 * in order.
 */
internal fun KClass<AppDatabase>.newInstance(
    driver: SqlDriver,
    dbAppDirectoryAdapter: DbAppDirectory.DbAppDirectoryAdapter,
    dbAppDirectoryEntryAdapter: DbAppDirectoryEntry.DbAppDirectoryEntryAdapter,
    dbCommunityAdapter: DbCommunity.Adapters,
    dbMobileConfigurationAdapter: DbMobileConfiguration.MobileConfigurationAdapters,
    dbPostAdapter: Post.PostAdapter,
    dbPostShareAdapter: PostShare.PostShareAdapter,
    dbSearchTabAdapter: DbSearchTab.Adapter,
    dbUserProfileAdapter: DbUserProfile.UserProfileColumnAdapters,
    dbUserProfileLocalDataAdapter: DbUserProfileLocalData.LocalDataColumnAdapters,
): AppDatabase = AppDatabaseImpl(driver, dbAppDirectoryAdapter, dbAppDirectoryEntryAdapter, dbCommunityAdapter, dbMobileConfigurationAdapter, dbPostAdapter, dbPostShareAdapter, dbSearchTabAdapter, dbUserProfileAdapter, dbUserProfileLocalDataAdapter)
