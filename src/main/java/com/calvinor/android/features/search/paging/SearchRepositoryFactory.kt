/*
 * Builds the search repository from the authentication, API, language and name-formatting
 * dependencies passed in, and returns the SearchRepositoryImpl behind the SearchRepository
 * interface.
 */
package com.calvinor.android.features.search.paging

import android.content.Context
import com.calvinor.android.api.RestApiService
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.util.LanguageProvider

class SearchRepositoryFactory(
) {

    fun createRepository(
        context: Context,
        ownerUseCase: AuthenticationRepository,
        apiClient: RestApiService,
        languageProvider: LanguageProvider,
        userImageUrlBuilder: UserNameFormatter
    ): SearchRepository {
        // ownerUseCase supplies the authentication state that the repository checks before every
        // search.
        return SearchRepositoryImpl(
            ownerUseCase = ownerUseCase,
            apiClient = apiClient,
            context = context,
            languageProvider = languageProvider,
            userImageUrlBuilder = userImageUrlBuilder
        )
    }
}
