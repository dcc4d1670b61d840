/*
 * Builds the post-type selector presenter by handing the authentication and community list
 * dependencies to a PostTypeSelectorPresenterFactory.
 */
package com.calvinor.android.features.community;

import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.community.interactor.CommunityListManager;

public final class ProvideSavePostRepositoryFactory {

    public static PostTypeSelectorPresenterContract provideRepository(
            PostTypeSelectorPresenterFactory savePostResourceProvider,
            AuthenticationRepository authenticationRepository,
            CommunityListManager contentRepository) {
        // The result is checked for null, so a factory that returns null fails here rather than
        // later.
        PostTypeSelectorPresenterContract repository = savePostResourceProvider
                .createPresenter(authenticationRepository, contentRepository);
        dagger.internal.Preconditions.checkNotNullFromProvides(repository);
        return repository;
    }

}
