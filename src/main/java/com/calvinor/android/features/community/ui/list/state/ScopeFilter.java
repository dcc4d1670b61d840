package com.calvinor.android.features.community.ui.list.state;

/**
 * Defines the filter to apply to the set of community
 *
 */
public enum ScopeFilter {

    /**
     * Constant names are mixed case, so any string mapping through name() yields these exact
     * spellings.
     */
    All,

    Followed,

    Writable;
}
