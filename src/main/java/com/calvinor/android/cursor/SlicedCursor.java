/*
 * Exposes a window of count rows of another cursor, starting at wrapped row offset, as a cursor
 * whose positions run from 0 to count - 1. It drives the wrapped cursor directly, adding offset on
 * each move and subtracting it when reporting the position, so a slice and its source share one
 * position. Closing it puts the wrapped cursor back where it was at construction and leaves the
 * wrapped cursor open.
 */
package com.calvinor.android.cursor;

import android.database.Cursor;

/**
 * Take a slice of the cursor starting at position offset with a count element.
 */
public final class SlicedCursor extends BundleCursorWrapper {

    private final int count;
    private boolean closed;
    private final int offset;
    private final int startPosition;

    public SlicedCursor(Cursor cursor, int offset, int count) {
        super(cursor);

        int cursorCount = cursor.getCount();
        // An empty source cursor always fails here, since no offset is below a count of 0; a count
        // of 0 is accepted for any valid offset.
        if (offset < 0 || offset >= cursorCount) {
            throw new IllegalArgumentException("offset must be between 0 and the count of the cursor");
        }
        if (count < 0) {
            throw new IllegalArgumentException("count must be positive");
        }
        if (offset + count > cursorCount) {
            throw new IllegalArgumentException("the slice must be inside the cursor bounds");
        }

        startPosition = cursor.getPosition();
        this.offset = offset;
        this.count = count;
        // Start just before the first slice row, so a first moveToNext lands on slice position 0.
        cursor.moveToPosition(offset - 1);

    }

    @Override
    public void close() {
        // Only the first close restores the saved position; later calls do nothing.
        if (!closed) {
            getWrappedCursor().moveToPosition(startPosition);
            closed = true;
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public int getPosition() {
        return super.getPosition() - offset;
    }

    @Override
    public final boolean isAfterLast() {
        if (getCount() == 0) {
            return true;
        }
        return getPosition() == getCount();
    }

    @Override
    public final boolean isBeforeFirst() {
        if (getCount() == 0) {
            return true;
        }
        return getPosition() == -1;
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public final boolean isFirst() {
        return getPosition() == 0 && getCount() != 0;
    }

    @Override
    public final boolean isLast() {
        int cnt = getCount();
        return getPosition() == (cnt - 1 /* pos */) && cnt != 0;
    }

    @Override
    public final boolean move(int offset) {
        return moveToPosition(getPosition() + offset);
    }

    @Override
    public final boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public final boolean moveToLast() {
        return moveToPosition(getCount() - 1);
    }

    @Override
    public final boolean moveToNext() {
        return moveToPosition(getPosition() + 1);
    }

    @Override
    public boolean moveToPosition(int position) {
        int count = getCount();
        // Out-of-range moves clamp just outside the slice: with offset 5 and count 3, position 3
        // moves the wrapped cursor to row 8 and position -1 to row 4, both returning false.
        if (position >= count) {
            super.moveToPosition(offset + count);
            return false;
        } else if (position < 0) {
            super.moveToPosition(offset - 1);
            return false;
        }

        return super.moveToPosition(offset + position);
    }

    @Override
    public final boolean moveToPrevious() {
        return moveToPosition(getPosition() - 1);
    }

}
