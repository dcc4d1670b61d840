/*
 * Interface that AuthenticationPreferenceBase casts its component to in order to inject an
 * EmailLoginFragment.
 */
package com.calvinor.android.features.authentication;

public interface ServiceInjector {
    void injectService(EmailLoginFragment emailLoginFragment);
}
