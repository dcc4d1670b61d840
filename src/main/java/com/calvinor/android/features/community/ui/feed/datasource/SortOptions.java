/*
 * Holds one shared list of two sort keys, each starting with a minus sign; getSortKeys returns
 * that same list instance on every call.
 */
package com.calvinor.android.features.community.ui.feed.datasource;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SortOptions {

    private final static List<String> sortKeys = CollectionsKt.listOf("-lastSharedAt", "-publicationDate");

    public static final List<String> getSortKeys() {
        return sortKeys;
    }
}
