/*
 * Interface that AuthenticationWorkerBase casts its component to in order to inject a
 * WorkplaceSsoFragment.
 */
package com.calvinor.android.features.authentication;

public interface ViewModelInjector {
    void injectViewModel(WorkplaceSsoFragment worksSsoFragment);
}
