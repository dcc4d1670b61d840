package com.calvinor.android.features.community;

import com.calvinor.android.features.community.data.CommunityDataStore;
import com.calvinor.android.cache.store.CacheStore;

import k.a.a;

public final class ProvideCommentRepositoryFactory implements a {

    /**
     * The module result is ignored; the given data store itself is checked for null and returned.
     */
    public static CacheStore provideCommentRepository(
            CommunityModule instance, CommunityDataStore impl) {
        instance.bindCommentEntity(impl);
        h.b.e_2.d(impl);
        return impl;
    }

}
