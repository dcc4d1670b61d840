package com.calvinor.android.features.core.modules;

import androidx.work.WorkManager;

import com.calvinor.android.features.authentication.login.AuthCallbacks;

public final class AuthSessionFactory implements javax.inject.Provider {
    /**
     * Returns whatever the module builds, after the check call on it.
     */
    public static AuthCallbacks provideAuthSession(CoreModule coreModule, WorkManager workManager) {
        AuthCallbacks provideAuthenticationRepository = coreModule.provideAuthenticationRepository(workManager);
        dagger.internal.Preconditions.checkNotNullFromProvides(provideAuthenticationRepository);
        return provideAuthenticationRepository;
    }
}
