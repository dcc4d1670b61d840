/*
 * Paging state after a page arrived, holding its cursor for one read. Its transitions match
 * IdlePagingState, so every checked event is accepted. Reset and dismiss return to idle, and a
 * further LoadedEvent replaces this instance with one holding the newer cursor.
 */
package com.calvinor.android.features.content.blocks;

public final class LoadedPagingState implements PagingState {

    /**
     * Set by the first consumeCursor and never cleared. Each LoadedEvent builds a new instance, so
     * each cursor can be read once per state object.
     */
    private boolean consumed = false;
    private final String cursor;

    public LoadedPagingState(String cursor) {
        this.cursor = cursor;
    }

    @Override
    public PagingState transition(PagingEvent action) {
        if (action instanceof ResetEvent) {
            return new IdlePagingState();
        } else if (action instanceof LoadedEvent) {
            final LoadedEvent loadedEvent = (LoadedEvent) action;
            return new LoadedPagingState(loadedEvent.getCursor());
        } else if (action instanceof LoadMoreEvent) {
            return new LoadingMorePagingState();
        } else if (action instanceof DismissEvent) {
            return new IdlePagingState();
        } else if (action instanceof EmptyEvent) {
            return new EmptyPagingState();
        } else if (action instanceof ErrorEvent) {
            return new ErrorPagingState(((ErrorEvent) action).getMessage());
        } else if (action instanceof LoadingEvent) {
            return new LoadingPagingState();
        }

        throw new IllegalArgumentException("This value of parameter action is not handled. Value=" + action.toString());
    }

    // Returns the cursor only on the first call, null afterwards.
    public String consumeCursor() {
        if (consumed) {
            return null;
        }
        consumed = true;
        return cursor;
    }
}
