/*
 * Search backends an owner may use; ExploreStateFactory picks one from the owner's flags.
 */
package com.calvinor.android.features.explore;

public enum SearchMode {
    NEW_NATIVE_SEARCH,
    OLD_NATIVE_SEARCH,
    GOOGLE_CLOUD_SEARCH
}
