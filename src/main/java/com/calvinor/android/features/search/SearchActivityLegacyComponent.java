/*
 * Declares the injection entry point for a SearchActivityLegacy's dependencies.
 */
package com.calvinor.android.features.search;

public interface SearchActivityLegacyComponent {
    void inject(SearchActivityLegacy activity);
}
