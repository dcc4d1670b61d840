/*
 * Declares the injection entry point for a SearchActivity's dependencies.
 */
package com.calvinor.android.features.search;

public interface SearchActivityComponent {
    void inject(SearchActivity activity);
}
