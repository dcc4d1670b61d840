/*
 * Two search modes, facets and buckets, with no attached data.
 */
package com.calvinor.android.features.search.model;

public enum SearchMode {
    FACETS,
    BUCKETS
}
