/*
 * Table indexed by SearchType ordinal, giving case numbers 1 to 4 in the order ALL, ARTICLES,
 * POSTS, COMMUNITIES; for example POSTS, ordinal 1, maps to 3.
 */
package com.calvinor.android.features.search.presentation;

import com.calvinor.android.features.search.model.SearchType;

public final class SearchTypeMapper {
    public static final int[] $EnumSwitchMapping$0 = new int[SearchType.values().length];

    static {
        $EnumSwitchMapping$0[SearchType.ALL.ordinal()] = 1;
        $EnumSwitchMapping$0[SearchType.ARTICLES.ordinal()] = 2;
        $EnumSwitchMapping$0[SearchType.POSTS.ordinal()] = 3;
        $EnumSwitchMapping$0[SearchType.COMMUNITIES.ordinal()] = 4;
    }
}
