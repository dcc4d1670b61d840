/*
 * Provides the SavePostViewModel class name as a String. It reads the name from
 * SavePostViewModelNames on every call, so get() and the static method always return the same
 * value.
 */
package com.calvinor.android.features.community.savepost;

public final class SavePostViewModelProvider implements javax.inject.Provider<String> {
    @Override
    public String get() {
        // Delegates to the static method, so the provider instance and direct static callers share
        // one code path.
        return getViewModelClassName();
    }

    public static String getViewModelClassName() {
        String viewModelClassName = SavePostViewModelNames.getViewModelClassName();
        // Passes the name through dagger.internal.Preconditions.checkNotNullFromProvides before it is returned.
        dagger.internal.Preconditions.checkNotNullFromProvides(viewModelClassName);
        return viewModelClassName;
    }
}
