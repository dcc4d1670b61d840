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

public final class CommunityViewModelFactory implements javax.inject.Provider {
    /**
     * Delegates all nine dependencies to the factory in the same order and returns the repository
     * it creates.
     */
    public static CommunityRepository createViewModel(CommunityRepositoryFactory communityRepositoryFactory, Context context, RestApiService restService, AuthenticationRepository authenticationRepository, PostStore postStore, ContentResolver contentResolver, LanguageProvider languageProvider, ResponseCache responseCache, Clock clock, RequestEventListener requestEventListener) {
        CommunityRepository communityRepositoryCreateViewModel = communityRepositoryFactory.createCommunityRepository(context, restService, authenticationRepository, postStore, contentResolver, languageProvider, responseCache, clock, requestEventListener);
        // The created repository goes through dagger.internal.Preconditions.checkNotNullFromProvides before the cast and return.
        dagger.internal.Preconditions.checkNotNullFromProvides(communityRepositoryCreateViewModel);
        return (CommunityRepository) communityRepositoryCreateViewModel;
    }
}
