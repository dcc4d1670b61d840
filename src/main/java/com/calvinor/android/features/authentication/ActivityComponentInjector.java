/*
 * Interface that AuthenticationFragmentBase casts its component to in order to inject a
 * LaunchFragment.
 */
package com.calvinor.android.features.authentication;

public interface ActivityComponentInjector {
    void injectComponentActivity(LaunchFragment launchFragment);
}
