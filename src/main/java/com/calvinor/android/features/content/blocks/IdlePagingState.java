/*
 * Resting paging state that accepts all seven event types it checks. Reset and dismiss stay idle,
 * and LoadedEvent moves to LoadedPagingState with the event's cursor. LoadMoreEvent moves to
 * LoadingMorePagingState, and empty, error and loading events go to their matching states.
 */
package com.calvinor.android.features.content.blocks;

public final class IdlePagingState implements PagingState {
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

        // Reached only by a PagingEvent subclass outside the seven checked above.
        throw new IllegalArgumentException("This value of parameter action is not handled. Value=" + action.toString());
    }
}
