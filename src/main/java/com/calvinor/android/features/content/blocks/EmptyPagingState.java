/*
 * Paging state with nothing to page. It rejects reset, loaded and load-more events by throwing
 * IllegalArgumentException, returns to IdlePagingState on dismiss, and otherwise moves to a new
 * empty, error or loading state on the matching event.
 */
package com.calvinor.android.features.content.blocks;

public final class EmptyPagingState implements PagingState {
    @Override
    public PagingState transition(PagingEvent action) {
        if (action instanceof ResetEvent) {
            throw new IllegalArgumentException("We can’t have a load more action if we are in empty state");
        } else if (action instanceof LoadedEvent) {
            throw new IllegalArgumentException("We can’t have a load more action if we are in empty state");
        } else if (action instanceof LoadMoreEvent) {
            throw new IllegalArgumentException("We can’t have a load more action if we are in empty state");
        } else if (action instanceof DismissEvent) {
            return new IdlePagingState();
        } else if (action instanceof EmptyEvent) {
            return new EmptyPagingState();
        } else if (action instanceof ErrorEvent) {
            return new ErrorPagingState(((ErrorEvent) action).getMessage());
        } else if (action instanceof LoadingEvent) {
            return new LoadingPagingState();
        }

        // Reached only by a PagingEvent subclass that none of the branches names. A null event
        // also ends here, because instanceof is false for null, and then toString throws
        // NullPointerException.
        throw new IllegalArgumentException("This value of parameter action is not handled. Value=" + action.toString());
    }
}
