/*
 * Search categories, each paired with the raw string that getValue() returns for it.
 */
package com.calvinor.android.features.search.model;

public enum SearchType {
    ALL(""),
    POSTS("posts"),
    ARTICLES("articles"),
    COMMUNITIES("communities");

    private final String value;

    SearchType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
