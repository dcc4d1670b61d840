package com.calvinor.android.modules.auth.di;

import com.calvinor.android.auth.msal.Authenticator;

import h.b.e_2;

public final class AuthenticatorFactory implements k.a.a {
    /**
     * Returns the module's authenticator after passing it to e_2.d.
     */
    public static Authenticator provide(AuthModule instance) {
        Authenticator authenticator = instance.provideAuthenticator();
        e_2.d(authenticator);
        return authenticator;
    }
}
