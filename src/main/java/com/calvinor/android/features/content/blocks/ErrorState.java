/*
 * List-side error state that mirrors ErrorPagingState. Reset, loaded and load-more requests throw
 * IllegalArgumentException, while clear, empty, error and start-load actions move to the idle,
 * empty, error and loading states.
 */
package com.calvinor.android.features.content.blocks;

public final class ErrorState implements ListState {

    /**
     * Set by the first consumeMessage and never cleared, so reading the same instance twice yields
     * the message and then null. A new ErrorAction builds a new instance whose flag starts false
     * again.
     */
    private boolean consumed = false;
    private final String message;

    public ErrorState(String message) {
        this.message = message;
    }

    @Override
    public ListState transition(ListAction action) {
        if (action instanceof ResetAction) {
            throw new IllegalArgumentException("We can’t have a load more action if we are in error state");
        } else if (action instanceof LoadedAction) {
            throw new IllegalArgumentException("We can’t have a load more action if we are in error state");
        } else if (action instanceof LoadMoreRequestAction) {
            throw new IllegalArgumentException("We can’t have a load more action if we are in error state");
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

    // Returns the message only on the first call, null afterwards.
    public String consumeMessage() {
        if (consumed) {
            return null;
        }
        consumed = true;
        return message;
    }
}
