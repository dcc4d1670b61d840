/*
 * Returns a fixed, fully qualified class-name string for the authenticator ViewModel.
 */
package com.calvinor.android.features.authentication;

public final class AuthenticatorViewModelName {
    public static String getName() {
        return "com.calvinor.android.features.authentication.AuthenticatorViewModel";
    }
}
