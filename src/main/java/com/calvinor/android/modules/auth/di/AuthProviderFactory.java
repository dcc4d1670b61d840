/*
 * Provider that asks AuthModule for an AuthProvider on every get call; this class does no caching.
 */
package com.calvinor.android.modules.auth.di;

import com.calvinor.android.modules.auth.domain.AuthProvider;

import dagger.internal.Preconditions;

public final class AuthProviderFactory implements javax.inject.Provider<AuthProvider> {
    private final AuthModule instance;

    public AuthProviderFactory(AuthModule instance) {
        this.instance = instance;
    }

    @Override
    public AuthProvider get() {
        return provide(instance);
    }

    /**
     * Returns a new AuthProviderImpl from the module after passing it to Preconditions.checkNotNullFromProvides.
     */
    public static AuthProvider provide(AuthModule instance) {
        AuthProvider authProvider = instance.provideAuthProvider();
        // The check throws NullPointerException on a null result; its return value is ignored
        // because the same checked object is returned below.
        Preconditions.checkNotNullFromProvides(authProvider);
        return authProvider;
    }
}
