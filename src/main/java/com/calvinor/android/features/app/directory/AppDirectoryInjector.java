package com.calvinor.android.features.app.directory;

/**
 * The component returned by generatedComponent() must implement this; it receives the activity to
 * inject.
 */
public interface AppDirectoryInjector {
    void injectActivity(AppDirectoryActivity appDirectoryActivity);
}
