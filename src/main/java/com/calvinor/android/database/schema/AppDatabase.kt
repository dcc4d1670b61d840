/*
 * Defines the contract for the app's SQLDelight database: a Transacter that exposes one query
 * object per table, plus a companion that supplies the schema and builds an instance. Callers open
 * a driver with schema, then pass it to create together with one column-adapter bundle per table.
 * create hands everything to the newInstance extension imported from the queries package. Because
 * the interface is a Transacter, several writes through these query objects can be grouped in
 * transaction { }, and query objects built on TransacterImpl, such as the app directory ones, hold
 * their listener notifications until commit.
 */
package com.calvinor.android.database.schema

import com.calvinor.android.community.db.queries.newInstance
import com.calvinor.android.community.db.queries.schema
import com.calvinor.android.features.app.directory.view.DbAppDirectory
import com.calvinor.android.features.app.directory.view.DbAppDirectoryEntry
import com.calvinor.android.features.app.directory.view.DirectoryListView
import com.calvinor.android.features.app.directory.view.DirectoryView
import com.calvinor.android.features.community.data.model.CommunityAllPositionQueries
import com.calvinor.android.features.community.data.model.CommunityFollowedPositionQueries
import com.calvinor.android.features.community.data.model.CommunityStore
import com.calvinor.android.features.community.data.model.CommunityCreationStore
import com.calvinor.android.features.community.data.model.CommunityPostPositionQueries
import com.calvinor.android.features.community.data.model.CommunityRecommendationStore
import com.calvinor.android.features.community.data.model.DbCommunity
import com.calvinor.android.features.community.data.model.CommunityListStore
import com.calvinor.android.features.community.data.model.CommunityPostStore
import com.calvinor.android.features.community.data.model.CommunitySettingsStore
import com.calvinor.android.features.community.data.model.CommunityFollowersStore
import com.calvinor.android.features.community.data.model.Post
import com.calvinor.android.features.community.data.model.PostShare
import com.calvinor.android.features.core.datasource.ContentRepository
import com.calvinor.android.features.core.datasource.DbMobileConfiguration
import com.calvinor.android.features.core.datasource.SearchContract
import com.calvinor.android.features.search.suggestions.DbSearchTab
import com.calvinor.android.features.search.suggestions.SuggestionsPresenter
import com.calvinor.android.features.user.directory.converters.DbUserProfile
import com.calvinor.android.features.user.directory.converters.DbUserProfileLocalData
import com.calvinor.android.features.user.directory.converters.DirectoryEditView as DbUserProfileLocalDataQueries
import com.calvinor.android.features.user.directory.converters.DirectoryView as DbUserProfileQueries
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

interface AppDatabase : Transacter {
    /**
     * Each property's declared type is the interface callers code against. Several of these types
     * are imported under aliases, such as DirectoryView as DbUserProfileQueries, so the name seen
     * here differs from the declaring type.
     */
    val communityAllPositionQueries: CommunityAllPositionQueries
    val userProfileQueries: DbUserProfileQueries
    val instanceQueries: SearchContract
    val mobileConfigurationQueries: ContentRepository
    val communityWritablePositionQueries: CommunityRecommendationStore
    val communityQueries: CommunityListStore
    val postShareQueries: CommunitySettingsStore
    val userProfileLocalDataQueries: DbUserProfileLocalDataQueries
    val postQueries: CommunityPostStore
    val feedPostPositionQueries: CommunityFollowersStore
    val communityFollowedPositionQueries: CommunityFollowedPositionQueries
    val appDirectoryEntryQueries: DirectoryView
    val appDirectoryQueries: DirectoryListView
    val searchTabQueries: SuggestionsPresenter
    val communityPostPositionQueries: CommunityPostPositionQueries
    val communityPinnedPostPositionQueries: CommunityStore
    val communitySimpleQueries: CommunityCreationStore

    companion object {
        /**
         * This is a getter rather than a stored value, so each read asks the schema extension on
         * AppDatabase::class again. AndroidSqliteDriver needs this schema to create or migrate the
         * tables when it opens the file.
         */
        val schema: SqlDriver.Schema
            get() = AppDatabase::class.schema

        fun create(
            driver: SqlDriver,
            dbAppDirectoryAdapter: DbAppDirectory.DbAppDirectoryAdapter,
            dbAppDirectoryEntryAdapter: DbAppDirectoryEntry.DbAppDirectoryEntryAdapter,
            dbCommunityAdapter: DbCommunity.Adapters,
            dbMobileConfigurationAdapter: DbMobileConfiguration.MobileConfigurationAdapters,
            dbPostAdapter: Post.PostAdapter,
            dbPostShareAdapter: PostShare.PostShareAdapter,
            dbSearchTabAdapter: DbSearchTab.Adapter,
            dbUserProfileAdapter: DbUserProfile.UserProfileColumnAdapters,
            dbUserProfileLocalDataAdapter: DbUserProfileLocalData.LocalDataColumnAdapters
        ): AppDatabase {
            // Arguments are passed by position, so their order must match the newInstance
            // parameter list. The adapters convert custom column types; for example,
            // dbAppDirectoryEntryAdapter encodes and decodes the link, tags and name columns for
            // the entry queries.
            return AppDatabase::class.newInstance(
                driver,
                dbAppDirectoryAdapter,
                dbAppDirectoryEntryAdapter,
                dbCommunityAdapter,
                dbMobileConfigurationAdapter,
                dbPostAdapter,
                dbPostShareAdapter,
                dbSearchTabAdapter,
                dbUserProfileAdapter,
                dbUserProfileLocalDataAdapter
            )
        }
    }
}
