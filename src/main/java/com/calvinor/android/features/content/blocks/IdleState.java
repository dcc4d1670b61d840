/*
 * Resting list state that accepts every ListAction it checks. Reset and clear stay idle, and
 * LoadedAction moves to LoadedState with the action's cursor. A load-more request goes to
 * LoadingMoreState, and empty, error and start-load actions go to their matching states.
 */
package com.calvinor.android.features.content.blocks;

public final class IdleState implements ListState {
    @Override
    public ListState transition(ListAction action) {
        if (action instanceof ResetAction) {
            return new IdleState();
        } else if (action instanceof LoadedAction) {
            // The cursor becomes LoadedState's data, which can be read once through consumeData.
            return new LoadedState(((LoadedAction) action).getCursor());
        } else if (action instanceof LoadMoreRequestAction) {
            return new LoadingMoreState();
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
