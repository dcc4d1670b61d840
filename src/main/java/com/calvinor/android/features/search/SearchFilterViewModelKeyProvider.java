package com.calvinor.android.features.search;

import dagger.internal.Preconditions;


public final class SearchFilterViewModelKeyProvider {

    public static String getClassName() {
        String className = SearchFilterViewModelNames.getClassName();
        // The name is checked before it is returned.
        Preconditions.checkNotNullFromProvides(className);
        return className;
    }

}
