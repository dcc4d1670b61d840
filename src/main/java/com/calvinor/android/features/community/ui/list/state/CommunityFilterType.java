package com.calvinor.android.features.community.ui.list.state;

import com.calvinor.android.common3.State;

/**
 * Defines the filter the user use to search community.
 */
public enum CommunityFilterType implements State {
    // Searches in all {@code Community}.
    ALL,

    // Searches in all {@code Community} that the user follows.
    FOLLOWED,

    // Searches in the {@code Community} where the user can write.
    WRITABLE,

    // Searches in all {@code Community} using a filter.
    SEARCH_ALL,

    // Searches in the {@code Community} the user follows using a filter.
    SEARCH_FOLLOWED,

    // Searches in the {@code Community} the user can write using a filter.
    SEARCH_WRITABLE
}
