/*
 * AppDirectoryFragmentBase.inject() calls this with that fragment cast to AppDirectoryFragment.
 */
package com.calvinor.android.features.app.directory;

public interface DirectoryFragmentInjector {
    void injectFragment(AppDirectoryFragment appDirectoryFragment);
}
