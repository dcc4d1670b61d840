/*
 * Provider whose get() returns the AppDirectoryViewModel class name from ViewModelClassNames,
 * checked for null on every call.
 */
package com.calvinor.android.features.app.directory;

public final class ViewModelClassProvider implements javax.inject.Provider<String> {
    public static String provideViewModelClassName() {
        String viewModelClassName = ViewModelClassNames.viewModelClassName();
        // The name is passed to dagger.internal.Preconditions.checkNotNullFromProvides before it is returned.
        dagger.internal.Preconditions.checkNotNullFromProvides(viewModelClassName);
        return viewModelClassName;
    }

    @Override
    public String get() {
        // Delegates to the static method, so instance and static access return the same string.
        return provideViewModelClassName();
    }
}
