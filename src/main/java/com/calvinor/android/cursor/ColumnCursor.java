/*
 * Presents a cursor as one row per section of the given column, using the indexer built in the
 * constructor to translate between section numbers and rows of the wrapped cursor. This cursor
 * keeps no position of its own: each move lands on the first wrapped row of a section, and
 * getPosition maps the current wrapped row back to its section. getSectionCursor slices the
 * wrapped rows of the current section, and that slice moves the shared wrapped cursor until it is
 * closed, which restores the saved position.
 */
package com.calvinor.android.cursor;

import android.database.Cursor;

import com.calvinor.android.widget.WidgetContainerView;

/**
 * Wrap a cursor into a cursor with one row per section.<br/>
 * The rows of the current section can be read with {@link #getSectionCursor()}.
 */
public class ColumnCursor extends BundleCursorWrapper {

    private final WidgetContainerView sectionIndexer;

    public ColumnCursor(Cursor cursor, int columnIndex) {
        super(cursor);

        sectionIndexer = new WidgetContainerView(cursor, columnIndex);
    }

    public Cursor getSectionCursor() {
        int currentPosition = getPosition();
        int count = getCount();

        // A section runs from its first wrapped row up to the first row of the next section, and
        // the last section runs to the end of the wrapped cursor; for example, sections starting
        // at rows 0, 4 and 9 of 12 rows give slices of 4, 5 and 3 rows.
        int start = sectionIndexer.getPositionForSection(currentPosition);
        int end;
        if (currentPosition == count - 1) {
            end = getWrappedCursor().getCount();
        } else {
            end = sectionIndexer.getPositionForSection(currentPosition + 1);
        }

        int cursorCount = end - start;
        return new SlicedCursor(getWrappedCursor(), start, cursorCount);
    }

    @Override
    public int getCount() {
        String[] sections = sectionIndexer.getSections();
        if (sections == null) {
            return 0;
        }

        return sections.length;
    }

    @Override
    public int getPosition() {
        if (super.getPosition() == super.getCount()) {
            return getCount();
        }

        return sectionIndexer.getSectionForPosition(super.getPosition());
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
        // Any position at or past the section count parks the wrapped cursor after its last row,
        // which getPosition then reports as getCount(), so isAfterLast turns true.
        if (position >= getCount()) {
            super.moveToPosition(super.getCount());
            return false;
        }

        return super.moveToPosition(sectionIndexer.getPositionForSection(position));
    }

    @Override
    public final boolean moveToPrevious() {
        return moveToPosition(getPosition() - 1);
    }

}
