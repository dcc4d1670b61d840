/*
 * Returns the StreamListViewModel class name string from StreamListViewModelClassName, and throws
 * rather than returning null if that supplier yields null.
 */
package com.calvinor.android.features.content;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClassNameProvider {

    /**
     * Checks the name with Preconditions.checkNotNullFromProvides before returning it.
     */
    public static String provideClassName() {
        String string = StreamListViewModelClassName.getName();
        Preconditions.checkNotNullFromProvides(string);
        return string;
    }
}
