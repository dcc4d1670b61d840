/*
 * Binding module for authentication: each call builds a new AuthProviderImpl or a new
 * NoOpAuthenticator, so instances are shared only if the injection setup scopes them.
 */
package com.calvinor.android.modules.auth.di;

import com.calvinor.android.modules.auth.domain.AuthProvider;
import com.calvinor.android.auth.msal.AuthProviderImpl;
import com.calvinor.android.auth.msal.Authenticator;
import com.calvinor.android.auth.msal.NoOpAuthenticator;

public final class AuthModule {
    public final AuthProvider provideAuthProvider() {
        return new AuthProviderImpl();
    }

    public final Authenticator provideAuthenticator() {
        return new NoOpAuthenticator();
    }
}
