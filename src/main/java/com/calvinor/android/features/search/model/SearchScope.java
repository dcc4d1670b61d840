package com.calvinor.android.features.search.model;

/**
 * Selects which kind of result is searched: content or posts.
 */
public enum SearchScope {
    /**
     * Unique identifier of the content scope.
     */
    CONTENT,

    /**
     * Unique identifier of the post scope.
     */
    POST
}
