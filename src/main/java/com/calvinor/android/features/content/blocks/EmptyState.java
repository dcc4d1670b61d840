/*
 * List counterpart of EmptyPagingState, driven by ListAction. Reset, loaded and load-more requests
 * throw IllegalArgumentException, and ClearAction goes back to IdleState. EmptyAction, ErrorAction
 * and StartLoadAction lead to the empty, error and loading states.
 */
package com.calvinor.android.features.content.blocks;

public final class EmptyState implements ListState {
    @Override
    public ListState transition(ListAction action) {
        if (action instanceof ResetAction) {
            throw new IllegalArgumentException("We can’t have a load more action if we are in empty state");
        } else if (action instanceof LoadedAction) {
            throw new IllegalArgumentException("We can’t have a load more action if we are in empty state");
        } else if (action instanceof LoadMoreRequestAction) {
            throw new IllegalArgumentException("We can’t have a load more action if we are in empty state");
        } else if (action instanceof ClearAction) {
            return new IdleState();
        } else if (action instanceof EmptyAction) {
            return new EmptyState();
        } else if (action instanceof ErrorAction) {
            // The new ErrorState starts unconsumed, so its message can be read once through
            // consumeMessage.
            return new ErrorState(((ErrorAction) action).getMessage());
        } else if (action instanceof StartLoadAction) {
            return new LoadingState();
        }

        throw new IllegalArgumentException("This value of parameter action is not handled. Value=" + action.toString());
    }
}
