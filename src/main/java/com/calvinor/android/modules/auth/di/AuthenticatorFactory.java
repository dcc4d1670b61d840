/*
 * Provider that obtains an Authenticator from AuthModule on every get call; AuthModule returns a
 * new NoOpAuthenticator each time.
 */
package com.calvinor.android.modules.auth.di;

import com.calvinor.android.auth.msal.Authenticator;

import dagger.internal.Preconditions;

public final class AuthenticatorFactory implements javax.inject.Provider<Authenticator> {
    private final AuthModule instance;

    public AuthenticatorFactory(AuthModule instance) {
        this.instance = instance;
    }

    @Override
    public Authenticator get() {
        return provide(instance);
    }

    /**
     * Returns the module's authenticator after passing it to Preconditions.checkNotNullFromProvides.
     */
    public static Authenticator provide(AuthModule instance) {
        Authenticator authenticator = instance.provideAuthenticator();
        // Throws NullPointerException if the module returned null; otherwise the same object is
        // returned unchanged.
        Preconditions.checkNotNullFromProvides(authenticator);
        return authenticator;
    }
}
