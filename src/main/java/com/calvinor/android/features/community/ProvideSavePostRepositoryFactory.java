package com.calvinor.android.features.community;

import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.community.interactor.CommunityListManager;

import javax.inject.Provider;

public final class ProvideSavePostRepositoryFactory implements Provider {

    public static SavePostRepository provideRepository(
            SavePostRepositoryModule savePostResourceProvider,
            AuthenticationRepository authenticationRepository,
            CommunityListManager contentRepository) {
        // The provided repository must be non-null.
        SavePostRepository repository = savePostResourceProvider
                .provideRepository(authenticationRepository, contentRepository);
        // Fails if the module returned null.
        dagger.internal.Preconditions.checkNotNullFromProvides(repository);
        return repository;
    }

}
