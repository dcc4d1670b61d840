/*
 * Dagger provider for the StoreHolder that CoreModule builds through provideSyncRepository. It
 * keeps one provider for each of six dependencies: context, REST service, content resolver,
 * response cache, request event listener and clock. get() resolves all six at call time and passes
 * them, in the module method's parameter order, to the static provideContentStore, which rejects a
 * null result.
 */
package com.calvinor.android.features.core.modules;

import android.content.ContentResolver;
import android.content.Context;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.content.Clock;
import com.calvinor.android.features.core.repository.StoreHolder;
import com.calvinor.android.repository.RequestEventListener;

public final class ContentStoreFactory implements javax.inject.Provider<StoreHolder> {
    private final CoreModule coreModule;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<RestApiService> restApiServiceProvider;
    private final javax.inject.Provider<ContentResolver> contentResolverProvider;
    private final javax.inject.Provider<ResponseCache> responseCacheProvider;
    private final javax.inject.Provider<RequestEventListener> requestEventListenerProvider;
    private final javax.inject.Provider<Clock> clockProvider;

    /**
     * Only stores the providers; none of them is called until get() runs, so construction has no
     * side effects on the dependencies.
     */
    public ContentStoreFactory(CoreModule coreModule, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<RestApiService> restApiServiceProvider, javax.inject.Provider<ContentResolver> contentResolverProvider, javax.inject.Provider<ResponseCache> responseCacheProvider, javax.inject.Provider<RequestEventListener> requestEventListenerProvider, javax.inject.Provider<Clock> clockProvider) {
        this.coreModule = coreModule;
        this.contextProvider = contextProvider;
        this.restApiServiceProvider = restApiServiceProvider;
        this.contentResolverProvider = contentResolverProvider;
        this.responseCacheProvider = responseCacheProvider;
        this.requestEventListenerProvider = requestEventListenerProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public StoreHolder get() {
        // Each provider's get() runs once per call here, so whether repeated calls see the same
        // context, cache or clock depends on how those providers are scoped, not on this factory.
        return provideContentStore(coreModule, contextProvider.get(), restApiServiceProvider.get(), contentResolverProvider.get(), responseCacheProvider.get(), requestEventListenerProvider.get(), clockProvider.get());
    }

    public static StoreHolder provideContentStore(CoreModule coreModule, Context context, RestApiService restApiService, ContentResolver contentResolver, ResponseCache responseCache, RequestEventListener requestEventListener, Clock clock) {
        // Arguments are passed positionally, so adding or reordering a dependency of
        // provideSyncRepository means updating this call, the static method and the fields
        // together.
        StoreHolder storeHolder = coreModule.provideSyncRepository(context, restApiService, contentResolver, responseCache, requestEventListener, clock);
        // Throws a NullPointerException if the module returned null.
        dagger.internal.Preconditions.checkNotNullFromProvides(storeHolder);
        return storeHolder;
    }
}
