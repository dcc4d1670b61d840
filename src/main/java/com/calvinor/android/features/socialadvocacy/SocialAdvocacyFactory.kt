package com.calvinor.android.features.socialadvocacy

import android.content.Context
import com.calvinor.android.api.RestApiService
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.socialadvocacy.mapper.SocialAdvocacyRepositoryImpl
import com.calvinor.android.features.socialadvocacy.usecase.SocialAdvocacyService

/**
 * Builds the social advocacy service that the dashboard and sharer use cases call.
 */
class SocialAdvocacyFactory {

    fun createRepository(
        context: Context,
        restService: RestApiService,
        formatter: UserNameFormatter
    ): SocialAdvocacyService = SocialAdvocacyRepositoryImpl(restService, context, formatter)
}
