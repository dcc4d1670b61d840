/*
 * Dagger provider for the AuthCallbacks that CoreModule builds from a WorkManager. get() pulls a
 * WorkManager from its provider on every call and hands it to the static provideAuthSession, which
 * calls provideAuthenticationRepository and checks the result.
 */
package com.calvinor.android.features.core.modules;

import androidx.work.WorkManager;

import com.calvinor.android.features.authentication.login.AuthCallbacks;

public final class AuthSessionFactory implements javax.inject.Provider<AuthCallbacks> {
    private final CoreModule coreModule;
    private final javax.inject.Provider<WorkManager> workManagerProvider;

    public AuthSessionFactory(CoreModule coreModule, javax.inject.Provider<WorkManager> workManagerProvider) {
        this.coreModule = coreModule;
        this.workManagerProvider = workManagerProvider;
    }

    @Override
    public AuthCallbacks get() {
        return provideAuthSession(coreModule, workManagerProvider.get());
    }

    public static AuthCallbacks provideAuthSession(CoreModule coreModule, WorkManager workManager) {
        AuthCallbacks authCallbacks = coreModule.provideAuthenticationRepository(workManager);
        // Throws a NullPointerException if the module method returned null, so null never enters
        // the object graph.
        dagger.internal.Preconditions.checkNotNullFromProvides(authCallbacks);
        return authCallbacks;
    }
}
