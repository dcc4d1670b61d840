package com.calvinor.android.features.user.directory.converters;

import android.content.Context;

import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.api.RestApiService;
import com.calvinor.android.features.user.directory.repository.UserSearchApi;
import com.calvinor.android.repository.RequestEventListener;

/**
 * Factory that hands out the remote user search source built by the module.
 */
public final class ProvideUserSearchApiFactory implements javax.inject.Provider<UserSearchApi> {
    private final UserDirectoryModule userDirectoryModule;
    private final javax.inject.Provider<AuthenticationRepository> authenticationRepositoryProvider;
    private final javax.inject.Provider<RestApiService> restApiServiceProvider;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<RequestEventListener> requestEventListenerProvider;

    public ProvideUserSearchApiFactory(UserDirectoryModule userDirectoryModule, javax.inject.Provider<AuthenticationRepository> authenticationRepositoryProvider, javax.inject.Provider<RestApiService> restApiServiceProvider, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<RequestEventListener> requestEventListenerProvider) {
        this.userDirectoryModule = userDirectoryModule;
        this.authenticationRepositoryProvider = authenticationRepositoryProvider;
        this.restApiServiceProvider = restApiServiceProvider;
        this.contextProvider = contextProvider;
        this.requestEventListenerProvider = requestEventListenerProvider;
    }

    @Override
    public UserSearchApi get() {
        return provideUserSearchApi(userDirectoryModule, authenticationRepositoryProvider.get(), restApiServiceProvider.get(), contextProvider.get(), requestEventListenerProvider.get());
    }

    public static UserSearchApi provideUserSearchApi (
            UserDirectoryModule userDirectoryModule,
            AuthenticationRepository authenticationRepository,
            RestApiService restApiService,
            Context context,
            RequestEventListener requestEventListener) {
        // The module decides the concrete source; this only passes along the authentication,
        // network, context and request-listener dependencies.
        UserSearchApi userSearchApi = userDirectoryModule.provideRemoteDataSource(authenticationRepository, restApiService, context, requestEventListener);
        // Rejects a null search source from the module before anyone gets to use it.
        dagger.internal.Preconditions.checkNotNullFromProvides(userSearchApi);
        return userSearchApi;
    }
}
