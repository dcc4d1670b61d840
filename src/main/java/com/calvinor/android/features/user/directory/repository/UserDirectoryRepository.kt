/*
 * Routes user directory requests between a remote source and a local store. Remote work runs on
 * remoteTaskHandler and local work on localTaskHandler. Profile loading chains a remote fetch into
 * a local store before it answers through a CancellableCallback. Search and load-more check the
 * sign-in state and return the remote result directly, not through a handler. The observe methods
 * hand back LiveData straight from the local source.
 */
package com.calvinor.android.features.user.directory.repository

import androidx.lifecycle.LiveData
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.user.directory.model.SearchUserQuery
import com.calvinor.android.features.user.directory.model.UserListResult
import com.calvinor.android.features.user.directory.model.UserProfile
import com.calvinor.android.support.SynchronizedPropertyWithDefault
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.usecase.TaskHandler

class UserDirectoryRepository(
    private val ownerUseCase: AuthenticationRepository,
    private val userDirectoryLocalDataSource: DirectoryRepository,
    private val userDirectoryRemoteDataSource: UserSearchApi,
    private val ownerLocalDataSource: SocialNetworkViewModel,
    private val localTaskHandler: TaskHandler,
    private val remoteTaskHandler: TaskHandler,
) {

    /**
     * Fetches the user profile remotely, stores it locally, then hands the stored profile to [callback].
     */
    fun loadOrganizationChart(
        userId: String,
        organizationId: String,
        callback: CancellableCallback?
    ) {
        val requestValues = GetUserProfileUseCase.RequestValues(userId, organizationId)

        // The local store starts only when the remote fetch succeeds, so a remote failure leaves
        // local data untouched.
        runRemote(requestValues, object : SimpleTask.SimpleCallback<GetUserProfileUseCase.ResponseValue> {

            override fun onSuccess(response: GetUserProfileUseCase.ResponseValue) {
                // The caller later gets the profile from the store step's response, not the one
                // the remote step returned.
                val localRequestValues = StoreUserProfileUseCase.RequestValues(response.userProfile)

                runLocal(localRequestValues, object : SimpleTask.SimpleCallback<StoreUserProfileUseCase.ResponseValue> {

                    override fun onSuccess(response: StoreUserProfileUseCase.ResponseValue) {
                        // With a null callback both steps still run, but nothing is reported.
                        // deliverSuccess drops the result if cancel() came first.
                        callback?.deliverSuccess(response.userProfile)
                    }

                    override fun onError(message: String) {
                        callback?.deliverError(message)
                    }
                })
            }

            override fun onError(message: String) {
                // Both steps report failures through the same deliverError, so the message alone
                // must show which step failed.
                callback?.deliverError(message)
            }
        })
    }

    /**
     * Runs SearchUsersUseCase on the remote handler and returns the task object, so the caller
     * keeps a handle to it. The callback may be null.
     */
    fun fetchContactFields(
        request: SearchUsersUseCase.RequestValues,
        callback: SimpleTask.SimpleCallback<SearchUsersUseCase.ResponseValue>?
    ): SearchUsersUseCase {
        val contactFetchTask = SearchUsersUseCase(ownerLocalDataSource, userDirectoryRemoteDataSource, request)
        remoteTaskHandler.execute(contactFetchTask, callback)

        return contactFetchTask
    }

    fun observeUsers(organizationId: String): LiveData<List<UserProfile>> {
        return userDirectoryLocalDataSource.observeUsers(organizationId, 10)
    }

    /**
     * Searches for organization users, filtered with the given [query].
     *
     * @param query what the user typed.
     *
     * @return the search result, or an error result when nobody is signed in.
     */
    fun searchUsers(query: SearchUserQuery, limit: Int): UserListResult =
        when (val authState = ownerUseCase.computeState()) {
            is AuthState.Authenticated -> userDirectoryRemoteDataSource.searchUsers(query, authState.owner.organization.id, limit, null)
            is AuthState.SignedOut -> UserListResult.Error("User not authenticated")
        }

    /**
     * Same as searchUsers, but it passes loadMoreCursor instead of null. The organization is read
     * from the current owner on each call, so signing out between pages yields an Error result.
     */
    fun loadMoreUsers(query: SearchUserQuery, limit: Int, loadMoreCursor: String): UserListResult =
        when (val authState = ownerUseCase.computeState()) {
            is AuthState.Authenticated -> userDirectoryRemoteDataSource.searchUsers(query, authState.owner.organization.id, limit, loadMoreCursor)
            is AuthState.SignedOut -> UserListResult.Error("User not authenticated")
        }

    /**
     * Runs UpdateLatestViewedUseCase against the local data source on the local handler. No task
     * handle is returned.
     */
    fun fetchProfileField(
        request: UpdateLatestViewedUseCase.RequestValues,
        callback: SimpleTask.SimpleCallback<UpdateLatestViewedUseCase.ResponseValue>?
    ) {
        val profileFieldFetchTask = UpdateLatestViewedUseCase(userDirectoryLocalDataSource, request)
        localTaskHandler.execute(profileFieldFetchTask, callback)
    }

    /**
     * The value is nullable, so observers must handle a user that is not in the local store.
     */
    fun observeUser(userId: String, organizationId: String): LiveData<UserProfile?> {
        return userDirectoryLocalDataSource.observeUser(userId, organizationId)
    }

    /**
     * Uses the local handler and local source, keeping the store step of loadOrganizationChart
     * apart from its remote step.
     */
    private fun runLocal(
        request: StoreUserProfileUseCase.RequestValues,
        callback: SimpleTask.SimpleCallback<StoreUserProfileUseCase.ResponseValue>
    ) {
        localTaskHandler.execute(StoreUserProfileUseCase(userDirectoryLocalDataSource, request), callback)
    }

    private fun runRemote(
        request: GetUserProfileUseCase.RequestValues,
        callback: SimpleTask.SimpleCallback<GetUserProfileUseCase.ResponseValue>
    ) {
        remoteTaskHandler.execute(GetUserProfileUseCase(userDirectoryRemoteDataSource, request), callback)
    }

    /**
     * After cancel() neither abstract handler runs. Each deliver method checks the flag and calls
     * the handler while holding lock, so cancel() waits for a delivery already in progress. No
     * delivery gets through once cancel() has returned.
     */
    abstract class CancellableCallback {
        private val lock = Any()
        /**
         * Built on the same lock object that the synchronized blocks below use, with false as its
         * starting value.
         */
        private var isCancelled: Boolean by SynchronizedPropertyWithDefault(lock, false)

        /**
         * Nothing here resets the flag, so a cancelled callback stays silent from then on.
         */
        fun cancel() {
            synchronized(lock) {
                isCancelled = true
            }
        }

        fun deliverSuccess(response: UserProfile) {
            synchronized(lock) {
                if (!isCancelled) {
                    // onSuccess runs while lock is held, so a slow handler holds up a concurrent
                    // cancel().
                    onSuccess(response)
                }
            }
        }

        abstract fun onSuccess(response: UserProfile)

        fun deliverError(message: String) {
            synchronized(lock) {
                if (!isCancelled) {
                    onError(message)
                }
            }
        }

        abstract fun onError(message: String)
    }
}
