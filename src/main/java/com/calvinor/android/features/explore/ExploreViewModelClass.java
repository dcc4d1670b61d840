/*
 * Supplies the fully qualified ExploreViewModel class name as a fixed string.
 */
package com.calvinor.android.features.explore;

public final class ExploreViewModelClass {
    public static String getViewModelClassName() {
        return "com.calvinor.android.features.explore.ExploreViewModel";
    }
}
