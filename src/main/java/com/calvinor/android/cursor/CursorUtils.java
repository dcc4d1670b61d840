/*
 * Cursor checks that accept null: a null cursor counts as empty, and moving it to its first row
 * reports false.
 */
package com.calvinor.android.cursor;

import android.database.Cursor;

public final class CursorUtils {

    public static boolean isEmpty(Cursor cursor) {
        return cursor == null || cursor.getCount() == 0;
    }

    public static boolean moveToFirst(Cursor cursor) {
        return cursor != null && cursor.moveToFirst();
    }
}
