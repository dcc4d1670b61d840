/*
 * Interface that AuthenticatorActivityBase casts its component to in order to inject an
 * AuthenticatorActivity.
 */
package com.calvinor.android.features.authentication;

public interface AuthenticatorActivityInjector {
    void injectActivity(AuthenticatorActivity travelActivity);
}
