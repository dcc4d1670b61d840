package com.calvinor.android.features.app.directory;

/**
 * Performs field injection into AppDirectoryViewFragment.
 */
public interface DirectoryViewInjector {
    void injectView(AppDirectoryViewFragment appDirectoryViewFragment);
}
