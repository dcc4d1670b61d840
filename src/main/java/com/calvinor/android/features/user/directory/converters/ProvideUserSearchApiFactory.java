/*
 * Supplies the remote user search data source to dependency injection. The module builds it from
 * the authentication repository, REST service, context and request event listener, which are
 * passed through unchanged.
 */
package com.calvinor.android.features.user.directory.converters;

import android.content.Context;

import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.api.RestApiService;
import com.calvinor.android.features.user.directory.repository.UserSearchApi;
import com.calvinor.android.repository.RequestEventListener;

public final class ProvideUserSearchApiFactory {
    public static UserSearchApi provideUserSearchApi (
            UserDirectoryModule userDirectoryModule,
            AuthenticationRepository authenticationRepository,
            RestApiService restApiService,
            Context context,
            RequestEventListener requestEventListener) {
        UserSearchApi userSearchApi = userDirectoryModule.provideRemoteDataSource(authenticationRepository, restApiService, context, requestEventListener);
        // Rejects a null result from the module, so no injected consumer receives a null search
        // API.
        dagger.internal.Preconditions.checkNotNullFromProvides(userSearchApi);
        return userSearchApi;
    }
}
