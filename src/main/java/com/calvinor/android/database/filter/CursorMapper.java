package com.calvinor.android.database.filter;

import android.database.Cursor;

/**
 * Turns the cursor's current row into one object.
 */
public interface CursorMapper<T> {

    /**
     * Map the cursor to an object of template class
     */
    T map(Cursor cursor);
}
