/*
 * Holds a single shared list of search field names, containing only "title", and returns that same
 * list instance on every call.
 */
package com.calvinor.android.features.community.local;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SearchFieldsHolder {
    private static final List<String> searchFields = CollectionsKt.listOf("title");

    public static final List<String> getSearchFields() {
        return searchFields;
    }
}
