/*
 * PagingEvent carrying the cursor that idle and loaded paging states store in a new
 * LoadedPagingState.
 */
package com.calvinor.android.features.content.blocks;

public final class LoadedEvent extends PagingEvent {
    private final String cursor;

    public LoadedEvent(String cursor) {
        this.cursor = cursor;
    }

    public String getCursor() {
        return cursor;
    }
}
