/*
 * Dagger module that provides SocialAdvocacyService as a SocialAdvocacyRepositoryImpl, built from
 * the REST service, the context and the user-name formatter.
 */
package com.calvinor.android.features.socialadvocacy

import android.content.Context
import com.calvinor.android.api.RestApiService
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.socialadvocacy.mapper.SocialAdvocacyRepositoryImpl
import com.calvinor.android.features.socialadvocacy.usecase.SocialAdvocacyService
import dagger.Module
import dagger.Provides

/**
 * The social advocacy binding: the dashboard and sharing service over the REST API.
 */
@Module
class SocialAdvocacyFactory {

    /**
     * The method has no scope annotation, so each injection gets a new instance.
     */
    @Provides
    fun createRepository(context: Context, restService: RestApiService, formatter: UserNameFormatter): SocialAdvocacyService =
        SocialAdvocacyRepositoryImpl(restService, context, formatter)
}
