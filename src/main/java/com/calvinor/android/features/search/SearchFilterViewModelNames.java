/*
 * Returns the fixed fully qualified class name of SearchFilterViewModel.
 */
package com.calvinor.android.features.search;

public final class SearchFilterViewModelNames {
    public static String getClassName() {
        return "com.calvinor.android.features.search.SearchFilterViewModel";
    }
}
