/*
 * List state while a further page loads. Only reset, loaded and load-more actions are allowed;
 * clear, empty, error and start-load actions throw IllegalArgumentException. An ErrorAction must
 * therefore not be sent while in this state.
 */
package com.calvinor.android.features.content.blocks;

public final class LoadingMoreState implements ListState {
    @Override
    public ListState transition(ListAction action) {
        if (action instanceof ResetAction) {
            return new IdleState();
        } else if (action instanceof LoadedAction) {
            // A LoadedAction ends paging with a LoadedState holding the new cursor. A repeated
            // load-more request stays in a fresh LoadingMoreState.
            return new LoadedState(((LoadedAction) action).getCursor());
        } else if (action instanceof LoadMoreRequestAction) {
            return new LoadingMoreState();
        } else if (action instanceof ClearAction) {
            throw new IllegalArgumentException("We can’t have a network load action if we are in loading more state");
        } else if (action instanceof EmptyAction) {
            throw new IllegalArgumentException("We can’t have a network load action if we are in loading more state");
        } else if (action instanceof ErrorAction) {
            throw new IllegalArgumentException("We can’t have a network load action if we are in loading more state");
        } else if (action instanceof StartLoadAction) {
            throw new IllegalArgumentException("We can’t have a network load action if we are in loading more state");
        }

        throw new IllegalArgumentException("This value of parameter action is not handled. Value=" + action.toString());
    }
}
