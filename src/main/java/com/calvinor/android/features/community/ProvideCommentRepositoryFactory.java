/*
 * Supplies the CommunityDataStore as the CacheStore binding, fetching a store from its provider on
 * each get().
 */
package com.calvinor.android.features.community;

import com.calvinor.android.features.community.data.CommunityDataStore;
import com.calvinor.android.cache.store.CacheStore;

import javax.inject.Provider;

public final class ProvideCommentRepositoryFactory implements javax.inject.Provider<CacheStore> {
    private final CommunityModule instance;
    private final javax.inject.Provider<CommunityDataStore> implProvider;

    public ProvideCommentRepositoryFactory(CommunityModule instance, javax.inject.Provider<CommunityDataStore> implProvider) {
        this.instance = instance;
        this.implProvider = implProvider;
    }

    @Override
    public CacheStore get() {
        return provideCommentRepository(instance, implProvider.get());
    }


    public static CacheStore provideCommentRepository(
            CommunityModule instance, CommunityDataStore impl) {
        // bindCommentEntity returns impl itself, so returning impl gives the same object; the next
        // line throws if it is null.
        instance.bindCommentEntity(impl);
        dagger.internal.Preconditions.checkNotNullFromProvides(impl);
        return impl;
    }

}
