/*
 * Wraps the factory call with Dagger's null check on provided values: the static method takes the
 * factory plus all its inputs and returns the store that the factory builds.
 */
package com.calvinor.android.features.community.data;

import android.content.ContentResolver;
import android.content.Context;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.content.Clock;
import com.calvinor.android.features.attachment.domain.DocumentUploader;
import com.calvinor.android.features.attachment.domain.LinkResolver;
import com.calvinor.android.features.attachment.domain.MediaUploader;
import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.community.interactor.PostStore;
import com.calvinor.android.repository.RequestEventListener;
import com.calvinor.android.util.LanguageProvider;

/** Provides the post repository of {@link CommunityDataStoreFactory}. */
public final class CommunityDataStoreProvider {

    /**
     * Arguments pass through in the same order the factory declares them.
     */
    public static CommunityDataStore provide(CommunityDataStoreFactory instance, Context context,
            AuthenticationRepository sessionManager, RestApiService apiService, ContentResolver contentResolver,
            LanguageProvider languageProvider, ResponseCache syncHelper, LinkResolver linkFactory,
            RequestEventListener syncScheduler, Clock clock, DocumentUploader uploadHandler,
            MediaUploader imageUploader, PostStore postStore) {
        // checkNotNullFromProvides throws a NullPointerException on a null result and otherwise
        // returns the result unchanged; the factory shown always returns a new repository, so the
        // check passes.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createDataStore(context, sessionManager,
                apiService, contentResolver, languageProvider, syncHelper, linkFactory, syncScheduler, clock,
                uploadHandler, imageUploader, postStore));
    }
}
