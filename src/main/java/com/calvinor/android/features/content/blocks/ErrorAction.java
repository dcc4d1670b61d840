/*
 * List action carrying an error message, returned unchanged by getMessage.
 */
package com.calvinor.android.features.content.blocks;

public final class ErrorAction extends ListAction {

    private final String message;

    public ErrorAction(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

}
