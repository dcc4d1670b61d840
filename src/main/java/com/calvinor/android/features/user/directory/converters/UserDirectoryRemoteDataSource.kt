/*
 * Serves user searches and profile lookups. Each call builds a download SyncSpec, announces the
 * request through the RequestEventListener, and runs a sync task whose result is converted into a
 * result type. Both methods first check authentication. When the user is not authenticated, they
 * return an Error result without emitting any request event or building a spec.
 */
package com.calvinor.android.features.user.directory.converters

import android.content.Context
import android.content.SyncResult
import com.calvinor.android.api.RestApiService
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.user.directory.model.SearchUserQuery
import com.calvinor.android.features.user.directory.model.UserListResult
import com.calvinor.android.features.user.directory.model.UserProfileResult
import com.calvinor.android.features.user.directory.repository.UserSearchApi
import com.calvinor.android.repository.RequestEventListener
import com.calvinor.android.cache.SyncSpec
import com.calvinor.android.sync.loaders.UserProfileSync
import com.calvinor.android.sync.loaders.UserSearchSyncTask
import com.calvinor.android.usecase.LoadState
import java.util.Objects

/**
 * Remote data source for user searches and user profiles.
 */
class UserDirectoryRemoteDataSource(
    private val ownerUseCase: AuthenticationRepository,
    private val apiClient: RestApiService,
    private val context: Context,
    private val requestEventRepository: RequestEventListener,
) : UserSearchApi {

    override fun searchUsers(query: SearchUserQuery, organizationId: String, maxResults: Int, cursor: String?): UserListResult {
        if (ownerUseCase.computeState() !is AuthState.Authenticated) {
            return UserListResult.Error("User not connected")
        }

        val keywords = query.keywords
        // The spec carries the search parameters under string keys and is passed to the sync task.
        // The cursor key is added only when the cursor is non-blank, so a null or blank cursor
        // means a search without a cursor.
        val spec = SyncSpec.create(SyncSpec.SyncType.SEARCH_USER).also {
            it.setKind(SyncSpec.SyncKind.DOWNLOAD)
            it.putString("key:keywords", keywords)
            it.putInteger("key:maxResults", maxResults)
            it.putString("key:organizationId", organizationId)
            if (!cursor.isNullOrBlank()) {
                it.putString("key:cursor", cursor)
            }
        }
        // The request tag is the decimal string of a hash over organizationId, keywords and
        // cursor, so repeating the same search with the same cursor produces the same tag.
        requestEventRepository.onRequestEvent(
            LoadState.requested(LoadState.ContentType.SEARCH_USER, Objects.toString(Objects.hash(organizationId, keywords, cursor))),
        )
        // sync finishes before this method returns, so the caller waits for the whole sync. A
        // fresh SyncResult is passed on every call.
        return UserSearchSyncTask(context, apiClient, requestEventRepository).sync(spec, SyncResult()).toListResponse()
    }

    override fun fetchUserDetail(userId: String, organizationId: String): UserProfileResult {
        if (ownerUseCase.computeState() !is AuthState.Authenticated) {
            return UserProfileResult.Error("User not connected")
        }

        val spec = SyncSpec.create(SyncSpec.SyncType.USER_PROFILE)
            .also {
                it.setKind(SyncSpec.SyncKind.DOWNLOAD)
                it.putString("key:organizationId", organizationId)
                it.putString("key:userId", userId)
            }
        // Unlike the search, the profile request event carries no key.
        requestEventRepository.onRequestEvent(LoadState.requested(LoadState.ContentType.USER_PROFILE))
        return UserProfileSync(context, apiClient, requestEventRepository).sync(spec, SyncResult()).toProfileResponse()
    }
}
