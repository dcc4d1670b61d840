/*
 * Supplies StreamListViewModel's fully qualified class name as a fixed string.
 */
package com.calvinor.android.features.content;

public final class StreamListViewModelClassName {

    public static String getName() {
        return "com.calvinor.android.features.content.StreamListViewModel";
    }
}
