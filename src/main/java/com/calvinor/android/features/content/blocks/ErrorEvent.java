/*
 * PagingEvent carrying an error message, which the paging states copy into a new ErrorPagingState.
 */
package com.calvinor.android.features.content.blocks;

public final class ErrorEvent extends PagingEvent {
    private final String message;

    public ErrorEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
