/*
 * List state after a page loaded, keeping the action's cursor as data for one read. It accepts
 * every ListAction it checks: reset and clear go to IdleState, and another LoadedAction replaces
 * it with a fresh LoadedState.
 */
package com.calvinor.android.features.content.blocks;

public final class LoadedState implements ListState {

    /**
     * Set by the first consumeData and never cleared. With a null cursor, the first read looks the
     * same as a later one.
     */
    private boolean consumed = false;
    private final String data;

    public LoadedState(String data) {
        this.data = data;
    }

    @Override
    public ListState transition(ListAction action) {
        if (action instanceof ResetAction) {
            return new IdleState();
        } else if (action instanceof LoadedAction) {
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

    // Returns the data only on the first call, null afterwards.
    public String consumeData() {
        if (consumed) {
            return null;
        }
        consumed = true;
        return data;
    }
}
