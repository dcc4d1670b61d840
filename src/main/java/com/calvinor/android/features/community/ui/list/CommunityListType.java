package com.calvinor.android.features.community.ui.list;

/**
 * Defines the type of community list.
 */
public enum CommunityListType {

    /**
     * Order matters only for ordinal-based switch tables, which are keyed by constant, not
     * position.
     */
    NORMAL,

    DISCOVER,

    WRITABLE_WITHOUT_RETURN,

    WRITABLE_WITH_RETURN
}
