/*
 * Interface that AuthenticationViewBase casts its component to in order to inject a
 * SignInFragment.
 */
package com.calvinor.android.features.authentication;

public interface ModuleInjector {
    void injectModule(SignInFragment signInFragment);
}
