/*
 * List state while the first load runs. Reset, loaded and load-more actions throw
 * IllegalArgumentException, while clear, empty, error and start-load actions move to idle, empty,
 * error or a fresh loading state.
 */
package com.calvinor.android.features.content.blocks;

public final class LoadingState implements ListState {

    @Override
    public ListState transition(ListAction action) {
        // LoadedAction throws here, so results must arrive from IdleState, LoadedState or
        // LoadingMoreState. For example, the sequence StartLoadAction, ClearAction, then
        // LoadedAction reaches LoadedState.
        if (action instanceof ResetAction) {
            throw new IllegalArgumentException("We can’t have a load more action if we are in loading state");
        } else if (action instanceof LoadedAction) {
            throw new IllegalArgumentException("We can’t have a load more action if we are in loading state");
        } else if (action instanceof LoadMoreRequestAction) {
            throw new IllegalArgumentException("We can’t have a load more action if we are in loading state");
        } else if (action instanceof ClearAction) {
            return new IdleState();
        } else if (action instanceof EmptyAction) {
            return new EmptyState();
        } else if (action instanceof ErrorAction) {
            return new ErrorState(((ErrorAction) action).getMessage());
        } else if (action instanceof StartLoadAction) {
            return new LoadingState();
        }

        throw new IllegalArgumentException("This value of parameter action is not handled. Value=" + action.toString());
    }
}
