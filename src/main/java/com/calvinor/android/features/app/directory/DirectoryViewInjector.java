package com.calvinor.android.features.app.directory;

/**
 * Performs field injection into AppDirectoryFragment2.
 */
public interface DirectoryViewInjector {
    void injectView(AppDirectoryFragment2 appDirectoryViewFragment);
}
