package com.calvinor.android.features.app.directory;

/**
 * Performs field injection into AppDirectoryListFragment.
 */
public interface DirectoryViewInjector {
    void injectView(AppDirectoryListFragment appDirectoryViewFragment);
}
