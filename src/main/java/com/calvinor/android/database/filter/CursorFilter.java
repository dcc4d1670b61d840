package com.calvinor.android.database.filter;

import android.database.Cursor;

import com.calvinor.android.cursor.CursorReader;

/**
 * A predicate over one column of the cursor's current row; the cursor position is not moved.
 */
public abstract class CursorFilter {

    public CursorFilter negate() {
        // The anonymous filter holds this instance, so negating twice wraps twice and gives back
        // the same result rather than the original object.
        CursorFilter original = this;
        return new CursorFilter() {
            @Override
            public boolean matches(Cursor cursor, int index) {
                return !original.matches(cursor, index);
            }
        };
    }

    /**
     * Check a {@link Cursor} and return whether it matches a filter.
     *
     * @param cursor the cursor that might match
     * @param index  the column to check
     * @return true if the cursor matches this filter, false otherwise.
     */
    public abstract boolean matches(Cursor cursor, int index);

    /**
     * Matches when the checked column holds SQL NULL in the current row.
     */
    public static final CursorFilter IS_NULL = new CursorFilter() {
        @Override
        public boolean matches(Cursor cursor, int index) {
            return cursor.isNull(index);
        }
    };

    /**
     * Built by negating IS_NULL, so it matches exactly the rows IS_NULL rejects for the same
     * column.
     */
    public static final CursorFilter NOT_NULL = IS_NULL.negate();

    /**
     * Matches when the column reads as true through CursorReader.
     */
    public static final CursorFilter IS_TRUE = new CursorFilter() {
        @Override
        public boolean matches(Cursor cursor, int index) {
            return CursorReader.readBoolean(cursor, index);
        }
    };

}
