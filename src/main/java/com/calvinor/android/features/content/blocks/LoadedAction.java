/*
 * List action carrying a cursor string, returned unchanged by getCursor.
 */
package com.calvinor.android.features.content.blocks;

public final class LoadedAction extends ListAction {
    private final String cursor;

    public LoadedAction(String cursor) {
        this.cursor = cursor;
    }

    public String getCursor() {
        return cursor;
    }
}
