package com.calvinor.android.features.search;

/**
 * Injection entry point for SearchFragment.
 */
public interface SearchFragmentComponent {
    void inject(SearchFragment fragment);
}
