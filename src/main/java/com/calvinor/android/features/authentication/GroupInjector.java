/*
 * Interface that AuthenticationServiceBase casts its component to in order to inject a
 * SamlSignInFragment.
 */
package com.calvinor.android.features.authentication;

public interface GroupInjector {
    void injectGroup(SamlSignInFragment samlSignInFragment);
}
