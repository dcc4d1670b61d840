/*
 * Narrows and projects a Cursor's rows without copying them, by keeping an array of row positions
 * and a live count. The positions start as 0 to getCount()-1. distinctBy and filter mark rejected
 * entries with Integer.MIN_VALUE and then compact, limit just lowers count, and map, getStrings
 * and getStringAt walk the surviving positions. Each pass moves the shared cursor and then puts it
 * back where it was when the set was created. The narrowing methods change this instance and
 * return it, so a chain like of(c).filter(...).limit(3).map(...) works on one object.
 */
package com.calvinor.android.cursor;

import com.calvinor.android.database.filter.CursorFilter;
import com.calvinor.android.database.filter.CursorMapper;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class CursorRowSet {

    private final Cursor cursor;
    private final int startPosition;
    /**
     * Only the first count entries of positions are live; entries past it are leftovers from
     * compact or limit.
     */
    private int count;

    private final int[] positions;

    private CursorRowSet(Cursor cursor) {
        this.cursor = Objects.requireNonNull(cursor);
        // Saved so that each pass can restore the caller's cursor position afterwards.
        this.startPosition = cursor.getPosition();
        this.count = cursor.getCount();

        positions = new int[count];
        for (int i = 0; i < count; i++) {
            positions[i] = i;
        }
    }

    // Removes the positions marked with Integer.MIN_VALUE, keeping the order of the others.
    private void compact() {
        // For example, [0, MIN, 2, MIN, 4] with count 5 becomes [0, 2, 4] with count 3; slots past
        // the new count are left unchanged.
        final int oldCount = count;
        int i = 0;
        int pos = 0;
        int[] positions = this.positions;
        while (i < oldCount) {
            if (positions[i] != Integer.MIN_VALUE) {
                if (i != pos) {
                    positions[pos] = positions[i];
                }
                pos++;
            }
            i++;
        }
        count = pos;
    }

    public static CursorRowSet of(Cursor cursor) {
        return new CursorRowSet(cursor);
    }

    /**
     * The first row with each string keeps its place and later duplicates are dropped. Rows whose
     * value is null also collapse to one, since HashSet accepts null.
     */
    public CursorRowSet distinctBy(int columnIndex) {
        final Set<String> values = new HashSet<>();
        int[] positions = this.positions;
        final int count = this.count;
        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(positions[i]);
            String value = cursor.getString(columnIndex);
            if (values.contains(value)) {
                positions[i] = Integer.MIN_VALUE;
            } else {
                values.add(value);
            }
        }
        compact();
        cursor.moveToPosition(startPosition);
        return this;
    }

    public CursorRowSet filter(int columnIndex, CursorFilter filter) {
        int[] positions = this.positions;
        final int count = this.count;
        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(positions[i]);
            if (!filter.matches(cursor, columnIndex)) {
                positions[i] = Integer.MIN_VALUE;
            }
        }
        compact();
        cursor.moveToPosition(startPosition);
        return this;
    }

    public String getStringAt(int columnIndex) {
        if (count > 0) {
            cursor.moveToPosition(positions[0]);
            String result = cursor.getString(columnIndex);
            cursor.moveToPosition(startPosition);
            return result;
        }
        return null;
    }

    /**
     * Only ever lowers count. A prefix needs no compact, and limit(0) is accepted and empties the
     * set.
     */
    public CursorRowSet limit(int count) {
        if (count < 0) {
            throw new IllegalArgumentException("limit must be positive");
        }
        this.count = Math.min(this.count, count);
        return this;
    }

    public <T> List<T> map(CursorMapper<T> mapper) {
        List<T> resultList = new ArrayList<>();
        int[] positions = this.positions;
        final int count = this.count;
        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(positions[i]);
            T item = mapper.map(cursor);
            resultList.add(item);
        }
        cursor.moveToPosition(startPosition);
        return resultList;
    }

    /**
     * Returns a fixed-size list backed by the array from getStrings.
     */
    public List<String> asList(int columnIndex) {
        return Arrays.asList(getStrings(columnIndex));
    }

    public String[] getStrings(int columnIndex) {
        String[] result = new String[count];
        int[] positions = this.positions;
        final int count = this.count;
        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(positions[i]);
            result[i] = cursor.getString(columnIndex);
        }
        cursor.moveToPosition(startPosition);
        return result;
    }
}
