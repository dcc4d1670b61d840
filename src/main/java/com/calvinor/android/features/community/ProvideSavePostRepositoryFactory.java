package com.calvinor.android.features.community;

import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.community.interactor.CommunityListManager;

import k.a.a;

public final class ProvideSavePostRepositoryFactory implements a {

    public static SavePostRepository provideRepository(
            SavePostRepositoryModule savePostResourceProvider,
            AuthenticationRepository authenticationRepository,
            CommunityListManager contentRepository) {
        // The provided repository must be non-null.
        SavePostRepository repository = savePostResourceProvider
                .provideRepository(authenticationRepository, contentRepository);
        // Fails if the module returned null.
        h.b.e_2.d(repository);
        return repository;
    }

}
