/*
 * Declares one method that injects into a StreamContentListFragment instance.
 */
package com.calvinor.android.features.content;

public interface StreamContentListFragmentInjector {
    void inject(StreamContentListFragment fragment);
}
