/*
 * Builds a CommunityRepository each time get() is called. It takes one instance from each of nine
 * providers and passes them, with the CommunityRepositoryFactory module, to the module's
 * createCommunityRepository. Nothing is cached here, so every call asks each provider and the
 * module again. The static createCommunityRepository does the same build from ready-made
 * dependencies, for callers that hold no providers.
 */
package com.calvinor.android.features.community.local;

import android.content.ContentResolver;
import android.content.Context;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.content.Clock;
import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.community.interactor.CommunityRepository;
import com.calvinor.android.features.community.interactor.PostStore;
import com.calvinor.android.repository.RequestEventListener;
import com.calvinor.android.util.LanguageProvider;

public final class CommunityViewModelFactory implements javax.inject.Provider<CommunityRepository> {
    /**
     * The module that actually builds the repository; every other field only supplies one of its
     * arguments.
     */
    private final CommunityRepositoryFactory module;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<RestApiService> restServiceProvider;
    private final javax.inject.Provider<AuthenticationRepository> authenticationRepositoryProvider;
    private final javax.inject.Provider<PostStore> postStoreProvider;
    private final javax.inject.Provider<ContentResolver> contentResolverProvider;
    private final javax.inject.Provider<LanguageProvider> languageProvider;
    private final javax.inject.Provider<ResponseCache> responseCacheProvider;
    private final javax.inject.Provider<Clock> clockProvider;
    private final javax.inject.Provider<RequestEventListener> requestEventListenerProvider;

    public CommunityViewModelFactory(CommunityRepositoryFactory module, javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<RestApiService> restServiceProvider,
            javax.inject.Provider<AuthenticationRepository> authenticationRepositoryProvider,
            javax.inject.Provider<PostStore> postStoreProvider, javax.inject.Provider<ContentResolver> contentResolverProvider,
            javax.inject.Provider<LanguageProvider> languageProvider, javax.inject.Provider<ResponseCache> responseCacheProvider,
            javax.inject.Provider<Clock> clockProvider, javax.inject.Provider<RequestEventListener> requestEventListenerProvider) {
        // The constructor stores the module and each provider reference with no null checks; a
        // null provider only fails later, when get() calls it.
        this.module = module;
        this.contextProvider = contextProvider;
        this.restServiceProvider = restServiceProvider;
        this.authenticationRepositoryProvider = authenticationRepositoryProvider;
        this.postStoreProvider = postStoreProvider;
        this.contentResolverProvider = contentResolverProvider;
        this.languageProvider = languageProvider;
        this.responseCacheProvider = responseCacheProvider;
        this.clockProvider = clockProvider;
        this.requestEventListenerProvider = requestEventListenerProvider;
    }

    @Override
    public CommunityRepository get() {
        // Each provider is asked for its value in the order the constructor took them, and this
        // happens on every get() call, not once.
        return createCommunityRepository(module, contextProvider.get(), restServiceProvider.get(), authenticationRepositoryProvider.get(),
                postStoreProvider.get(), contentResolverProvider.get(), languageProvider.get(), responseCacheProvider.get(),
                clockProvider.get(), requestEventListenerProvider.get());
    }

    /**
     * Static so a caller with already resolved dependencies can build the repository without
     * wrapping each one in a provider.
     */
    public static CommunityRepository createCommunityRepository(CommunityRepositoryFactory communityRepositoryFactory, Context context, RestApiService restService, AuthenticationRepository authenticationRepository, PostStore postStore, ContentResolver contentResolver, LanguageProvider languageProvider, ResponseCache responseCache, Clock clock, RequestEventListener requestEventListener) {
        // The arguments are passed positionally, so their order must match the module method's
        // parameter list exactly.
        CommunityRepository communityRepository = communityRepositoryFactory.createCommunityRepository(context, restService, authenticationRepository, postStore, contentResolver, languageProvider, responseCache, clock, requestEventListener);
        // The created repository goes through dagger.internal.Preconditions.checkNotNullFromProvides before it is returned.
        dagger.internal.Preconditions.checkNotNullFromProvides(communityRepository);
        // A null from the module has already thrown in the check above, so the value returned here
        // is never null.
        return communityRepository;
    }
}
