package com.calvinor.android.features.content;

/**
 * Injects the dependencies of StreamListFragment.
 */
public interface StreamListFragmentComponent {
    void injectStreamListFragment(StreamListFragment fragment);
}
