package com.calvinor.android.features.community.ui.details.action;

/**
 * Kind of page request: the first page or a following one.
 */
public enum LoadType {
    /**
     * Request for the first page.
     */
    Initial,
    /**
     * Request for a page after the ones already loaded.
     */
    LoadMore
}
