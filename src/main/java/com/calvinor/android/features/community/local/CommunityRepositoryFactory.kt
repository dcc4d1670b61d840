/*
 * Builds a CommunityRepository by handing its dependencies to CommunityRepositoryImpl. The factory
 * holds no state, so each call returns a new instance.
 */
package com.calvinor.android.features.community.local

import android.content.ContentResolver
import android.content.Context
import com.calvinor.android.api.RestApiService
import com.calvinor.android.cache.ResponseCache
import com.calvinor.android.content.Clock
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.community.interactor.CommunityRepository
import com.calvinor.android.features.community.interactor.PostStore
import com.calvinor.android.repository.RequestEventListener
import com.calvinor.android.util.LanguageProvider

class CommunityRepositoryFactory {

    fun createCommunityRepository(
        context: Context,
        apiClient: RestApiService,
        ownerUseCase: AuthenticationRepository,
        communityLocalDataSource: PostStore,
        contentResolver: ContentResolver,
        languageProvider: LanguageProvider,
        refreshResolver: ResponseCache,
        timeProvider: Clock,
        requestEventRepository: RequestEventListener
    ): CommunityRepository {
        // The arguments are reordered here: the authentication repository comes first and the API
        // client second, then the local store, content resolver and context. This method's
        // parameter order therefore differs from the constructor's.
        return CommunityRepositoryImpl(
            ownerUseCase,
            apiClient,
            communityLocalDataSource,
            contentResolver,
            context,
            languageProvider,
            refreshResolver,
            timeProvider,
            requestEventRepository
        )
    }
}
