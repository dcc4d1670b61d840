/*
 * Declares the injection entry point for a SearchFilterFragment's dependencies.
 */
package com.calvinor.android.features.search;

public interface SearchFilterFragmentComponent {
    void inject(SearchFilterFragment fragment);
}
