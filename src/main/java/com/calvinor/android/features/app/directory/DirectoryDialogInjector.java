/*
 * AppDirectoryDialogBase.inject() calls this with itself cast to MainAppDirectoryFragment.
 */
package com.calvinor.android.features.app.directory;

public interface DirectoryDialogInjector {
    void injectDialog(MainAppDirectoryFragment mainAppDirectoryFragment);
}
