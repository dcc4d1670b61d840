/*
 * Interface that AuthenticationCardBase casts its component to in order to inject a TermsFragment.
 */
package com.calvinor.android.features.authentication;

public interface WorkerInjector {
    void injectWorker(TermsFragment termsFragment);
}
