/*
 * Paging state after a failure, holding a message meant to be read once. Its transitions mirror
 * EmptyPagingState: it throws on reset, loaded and load-more events and moves to idle, empty,
 * error or loading otherwise. The consumed flag is its only mutable field, so the message is
 * available only until the first consumeMessage call.
 */
package com.calvinor.android.features.content.blocks;

public final class ErrorPagingState implements PagingState {

    /**
     * Set by the first consumeMessage and never cleared. A repeated ErrorEvent creates a new
     * instance with a fresh flag instead. With a null message, the first call cannot be told apart
     * from a later one.
     */
    private boolean consumed = false;
    private final String message;

    public ErrorPagingState(String message) {
        this.message = message;
    }

    @Override
    public PagingState transition(PagingEvent action) {
        if (action instanceof ResetEvent) {
            throw new IllegalArgumentException("We can’t have a load more action if we are in error state");
        } else if (action instanceof LoadedEvent) {
            throw new IllegalArgumentException("We can’t have a load more action if we are in error state");
        } else if (action instanceof LoadMoreEvent) {
            throw new IllegalArgumentException("We can’t have a load more action if we are in error state");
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

    // Returns the message only on the first call, null afterwards.
    public String consumeMessage() {
        if (consumed) {
            return null;
        }
        consumed = true;
        return message;
    }
}
