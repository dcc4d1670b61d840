/*
 * Supplies the fully qualified class name of AppDirectoryViewModel as a fixed string.
 */
package com.calvinor.android.features.app.directory;

public final class ViewModelClassNames {
    public static String viewModelClassName() {
        return "com.calvinor.android.features.app.directory.AppDirectoryViewModel";
    }
}
