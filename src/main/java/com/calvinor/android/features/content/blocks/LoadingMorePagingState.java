/*
 * Paging state while a further page loads. ResetEvent returns to IdlePagingState, LoadedEvent
 * moves to LoadedPagingState with the event's cursor, and LoadMoreEvent stays in this state as a
 * new instance. Dismiss, empty, error and loading events throw IllegalArgumentException, as does
 * any other event, whose toString is put in the message.
 */
package com.calvinor.android.features.content.blocks;

public final class LoadingMorePagingState implements PagingState {

    @Override
    public PagingState transition(PagingEvent action) {

        if (action instanceof ResetEvent) {
            return new IdlePagingState();

        } else if (action instanceof LoadedEvent) {
            LoadedEvent load = (LoadedEvent) action;
            return new LoadedPagingState(load.getCursor());

        } else if (action instanceof LoadMoreEvent) {
            return new LoadingMorePagingState();

        } else if (action instanceof DismissEvent) {
            // These four events are rejected while more items load, so callers must not send them
            // in this state.
            throw new IllegalArgumentException(
                    "We can’t have a network load action if we are in loading more state");

        } else if (action instanceof EmptyEvent) {
            throw new IllegalArgumentException(
                    "We can’t have a network load action if we are in loading more state");

        } else if (action instanceof ErrorEvent) {
            throw new IllegalArgumentException(
                    "We can’t have a network load action if we are in loading more state");

        } else if (action instanceof LoadingEvent) {
            throw new IllegalArgumentException(
                    "We can’t have a network load action if we are in loading more state");

        } else {
            throw new IllegalArgumentException(
                    "This value of parameter action is not handled. Value=" + action.toString());
        }

    }

}
