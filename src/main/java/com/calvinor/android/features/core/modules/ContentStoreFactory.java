package com.calvinor.android.features.core.modules;

import android.content.ContentResolver;
import android.content.Context;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.content.Clock;
import com.calvinor.android.features.core.repository.StoreHolder;
import com.calvinor.android.repository.RequestEventListener;

public final class ContentStoreFactory implements javax.inject.Provider {
    /**
     * All six collaborators go straight to the module; the result passes the check call before it
     * is returned.
     */
    public static StoreHolder provideContentStore(CoreModule coreModule, Context context, RestApiService restApiService, ContentResolver contentResolver, ResponseCache responseCache, RequestEventListener requestEventListener, Clock clock) {
        StoreHolder provideSyncRepository = coreModule.provideSyncRepository(context, restApiService, contentResolver, responseCache, requestEventListener, clock);
        dagger.internal.Preconditions.checkNotNullFromProvides(provideSyncRepository);
        return provideSyncRepository;
    }
}
