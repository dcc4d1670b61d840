/*
 * Static setter that stores the given Authenticator in the activity's intuneManager field. That
 * field must be visible from this package.
 */
package com.calvinor.android.features.authentication;

import com.calvinor.android.auth.msal.Authenticator;

public final class AuthenticatorActivityFieldInjector {
    public static void injectSession(AuthenticatorActivity authenticatorActivity, Authenticator authenticator) {
        authenticatorActivity.intuneManager = authenticator;
    }
}
