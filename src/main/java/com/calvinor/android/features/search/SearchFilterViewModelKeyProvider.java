/*
 * Supplies the search filter view model's fully qualified class name through the Provider
 * interface. The instance get() and the static getClassName both return the same string taken from
 * SearchFilterViewModelNames.
 */
package com.calvinor.android.features.search;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchFilterViewModelKeyProvider implements Provider<String> {

    public static String getClassName() {
        String className = SearchFilterViewModelNames.getClassName();
        // Throws NullPointerException if the name is null, so callers never receive null.
        Preconditions.checkNotNullFromProvides(className);
        return className;
    }

    @Override
    public String get() {
        return getClassName();
    }
}
