/*
 * Retry and refresh hooks for paging, with no arguments or results.
 */
package com.calvinor.android.features.search.presentation;

public interface PagingCallbacks {
    void retry();
    void refresh();
}
