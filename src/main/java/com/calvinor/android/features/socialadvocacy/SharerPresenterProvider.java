/*
 * Provider that builds a SocialAdvocacyService by passing a context, a REST service and a user
 * name formatter to SocialAdvocacyFactory.createRepository. Each get pulls a value from every
 * dependency provider and hands them to the static provide. Whether repeated calls share one
 * service depends on the factory. provide throws when the factory returns null.
 */
package com.calvinor.android.features.socialadvocacy;

import android.content.Context;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.features.socialadvocacy.usecase.SocialAdvocacyService;

public final class SharerPresenterProvider implements javax.inject.Provider<SocialAdvocacyService>
{
    /**
     * Factory whose createRepository produces the service; it is reused for every get.
     */
    private final SocialAdvocacyFactory instance;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<RestApiService> restServiceProvider;
    private final javax.inject.Provider<UserNameFormatter> formatterProvider;

    public SharerPresenterProvider(SocialAdvocacyFactory instance, javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<RestApiService> restServiceProvider, javax.inject.Provider<UserNameFormatter> formatterProvider)
    {
        this.instance = instance;
        this.contextProvider = contextProvider;
        this.restServiceProvider = restServiceProvider;
        this.formatterProvider = formatterProvider;
    }

    @Override
    public SocialAdvocacyService get()
    {
        // Each dependency provider is queried on every call, in the order context, REST service,
        // formatter.
        return provide(instance, contextProvider.get(), restServiceProvider.get(), formatterProvider.get());
    }

    public static SocialAdvocacyService provide(SocialAdvocacyFactory instance, Context context, RestApiService restService, UserNameFormatter formatter) 
    {
        SocialAdvocacyService service = instance.createRepository(context, restService, formatter);
        // Rejects a null result, so callers of get and provide never receive null.
        dagger.internal.Preconditions.checkNotNullFromProvides(service);
        return service;
    }
}
