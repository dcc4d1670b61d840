package com.calvinor.android.features.attachment;

/**
 * Injects the dependencies of FileExplorerFragment.
 */
public interface FileExplorerInjector {
    void inject(FileExplorerFragment fragment);
}
