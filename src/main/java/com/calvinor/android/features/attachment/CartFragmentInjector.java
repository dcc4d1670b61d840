package com.calvinor.android.features.attachment;

/**
 * Injects the dependencies of DocumentListFragment.
 */
public interface CartFragmentInjector {
    void inject(DocumentListFragment fragment);
}
