/*
 * Paging state while the first load runs. Reset, loaded and load-more events throw
 * IllegalArgumentException, while dismiss, empty, error and loading events lead to the idle,
 * empty, error and loading states.
 */
package com.calvinor.android.features.content.blocks;

public final class LoadingPagingState implements PagingState {

    @Override
    public PagingState transition(PagingEvent action) {
        // A LoadedEvent throws here, so a cursor can only be stored after leaving this state. For
        // example, a DismissEvent to IdlePagingState followed by a LoadedEvent works.
        if (action instanceof ResetEvent) {
            throw new IllegalArgumentException("We can’t have a load more action if we are in loading state");
        } else if (action instanceof LoadedEvent) {
            throw new IllegalArgumentException("We can’t have a load more action if we are in loading state");
        } else if (action instanceof LoadMoreEvent) {
            throw new IllegalArgumentException("We can’t have a load more action if we are in loading state");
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
}
