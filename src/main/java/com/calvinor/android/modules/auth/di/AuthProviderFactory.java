package com.calvinor.android.modules.auth.di;

import com.calvinor.android.modules.auth.domain.AuthProvider;

import h.b.e_2;

public final class AuthProviderFactory implements k.a.a {
    /**
     * Returns a new AuthProviderImpl from the module after passing it to e_2.d.
     */
    public static AuthProvider provide(AuthModule instance) {
        AuthProvider authProvider = instance.provideAuthProvider();
        e_2.d(authProvider);
        return authProvider;
    }
}
