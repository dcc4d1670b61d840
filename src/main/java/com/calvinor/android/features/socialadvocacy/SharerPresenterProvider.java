package com.calvinor.android.features.socialadvocacy;

import android.content.Context;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.features.socialadvocacy.usecase.SocialAdvocacyService;

public final class SharerPresenterProvider implements javax.inject.Provider
{
    /**
     * Hands all three dependencies to the factory unchanged and returns the service it builds.
     */
    public static SocialAdvocacyService provide(SocialAdvocacyFactory instance, Context context, RestApiService restService, UserNameFormatter formatter) 
    {
        SocialAdvocacyService service = instance.createRepository(context, restService, formatter);
        dagger.internal.Preconditions.checkNotNullFromProvides(service);
        return service;
    }
}
