/*
 * Implements the directory repository on top of the local database. Observers get LiveData built
 * from database queries, and the mapping of rows to UserProfile is handed to the taskScheduler.
 * updateUser records when a profile was last displayed in a separate local-data row.
 */
package com.calvinor.android.features.user.directory.converters

import androidx.lifecycle.LiveData
import com.calvinor.android.database.model.toDb
import com.calvinor.android.features.user.directory.model.UserProfile
import com.calvinor.android.features.user.directory.repository.DirectoryRepository
import com.calvinor.android.cursor.asLiveData
import com.calvinor.android.cursor.mapToList
import com.calvinor.android.cursor.mapToOneOrNull
import com.calvinor.android.database.schema.AppDatabase
import com.calvinor.android.usecase.TaskScheduler
import com.calvinor.android.util.date.Instant

/** User directory repository backed by the [AppDatabase]. */
class UserProfileRepositoryImpl(
    private val database: AppDatabase,
    private val taskScheduler: TaskScheduler,
) : DirectoryRepository {
    /**
     * Emits null when no row matches the user and organization pair.
     */
    override fun observeUser(userId: String, organizationId: String): LiveData<UserProfile?> {
        return database
            .userProfileQueries
            .selectById(userId, organizationId)
            .asLiveData()
            .mapToOneOrNull(taskScheduler, DbUserProfile::toModelUser)
    }

    /**
     * Writes only the last-displayed time, as a local-data row keyed by user and organization;
     * this method does not touch the profile row itself.
     */
    override fun updateUser(userId: String, organizationId: String, latestDisplayedAt: Instant) {
        database
            .userProfileQueries
            .insertLocalData(
                DbUserProfileLocalData(
                    userId = userId,
                    organizationId = organizationId,
                    lastDisplayedAt = latestDisplayedAt.toDb(),
                ),
            )
    }

    /**
     * Performs a one-shot, blocking read using the same query as observeUser, and returns null
     * when there is no row.
     */
    override fun getUser(userId: String, organizationId: String): UserProfile? {
        return database
            .userProfileQueries
            .selectById(userId, organizationId)
            .executeAsOneOrNull()
            ?.let(DbUserProfile::toModelUser)
    }

    /**
     * The limit is widened to Long for the query and caps how many profiles the query returns.
     */
    override fun observeUsers(organizationId: String, limit: Int): LiveData<List<UserProfile>> {
        return database
            .userProfileQueries
            .selectLatestDisplayed(organizationId, limit.toLong())
            .asLiveData()
            .mapToList(taskScheduler, DbUserProfile::toModelUser)
    }

    override fun removeUser(userProfile: UserProfile) {
        database.userProfileQueries.insert(userProfile.toDbUser())
    }
}
