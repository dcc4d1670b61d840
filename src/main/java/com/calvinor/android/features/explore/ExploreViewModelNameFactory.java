/*
 * Dagger provider of the ExploreViewModel class name; get() and the static
 * provideViewModelClassName both return the constant from ExploreViewModelClass after a not-null
 * check.
 */
package com.calvinor.android.features.explore;

public final class ExploreViewModelNameFactory implements javax.inject.Provider<String> {
    public static String provideViewModelClassName() {
        String viewModelClassName = ExploreViewModelClass.getViewModelClassName();
        dagger.internal.Preconditions.checkNotNullFromProvides(viewModelClassName);
        return viewModelClassName;
    }

    @Override
    public String get() {
        return provideViewModelClassName();
    }
}
