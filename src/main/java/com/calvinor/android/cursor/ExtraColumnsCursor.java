/*
 * Makes a cursor report _data and mime_type columns even when the wrapped cursor lacks them, by
 * appending each missing column after the wrapped cursor's own columns and answering for it with a
 * fixed value. The constructor fixes the appended indices once; the overridden column methods
 * check the requested index or name against them and otherwise delegate to the wrapped cursor.
 */
package com.calvinor.android.cursor;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Arrays;

/**
 * Add a <code>mime_type</code> and/or <code>_data</code> column to a cursor that does not have it.
 */
public final class ExtraColumnsCursor extends CursorWrapper {

    /**
     * Create a new {@link ExtraColumnsCursor} without <code>mime_type</code> nor <code>_data</code> column.
     *
     * @param cursor the cursor to wrap.
     */
    public ExtraColumnsCursor(Cursor cursor) {
        // This form still appends a missing mime_type column; with a null mimeType that column
        // reads as null.
        this(cursor, null);
    }

    /**
     * -1 when the wrapped cursor already has _data, otherwise the index of the appended _data
     * column, equal to the wrapped column count.
     */
    private final int dataColumnIndex;
    private final Uri fallbackUri;
    private final String mimeType;
    /**
     * -1 when the wrapped cursor already has mime_type; otherwise placed right after the appended
     * _data column if there is one.
     */
    private final int mimeTypeColumnIndex;

    /**
     * Create a new {@link ExtraColumnsCursor} with a fallback <code>mime_type</code> but without <code>_data</code>
     * column.
     *
     * @param cursor     the cursor to wrap.
     * @param mimeType   the fallback <code>mime_type</code> value.
     */
    public ExtraColumnsCursor(Cursor cursor, String mimeType) {
        this(cursor, mimeType, null);
    }

    /**
     * Create a new {@link ExtraColumnsCursor} with a fallback <code>mime_type</code> and data uri.
     *
     * @param cursor      the cursor to wrap.
     * @param mimeType    the fallback <code>mime_type</code> value.
     * @param fallbackUri the fallback <code>_data</code> uri.
     */
    public ExtraColumnsCursor(Cursor cursor, String mimeType, Uri fallbackUri) {
        super(cursor);
        this.fallbackUri = fallbackUri;

        final int dataColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
        if (dataColumn >= 0) {
            dataColumnIndex = -1;
        } else {
            dataColumnIndex = cursor.getColumnCount();
        }

        // With three wrapped columns and neither present, _data goes to index 3 and mime_type to
        // 4, for a column count of 5; if only _data exists, mime_type takes index 3.
        final int mimeTypeColumn = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
        if (mimeTypeColumn >= 0) {
            mimeTypeColumnIndex = -1;
        } else if (dataColumnIndex == -1) {
            mimeTypeColumnIndex = cursor.getColumnCount();
        } else {
            mimeTypeColumnIndex = dataColumnIndex + 1;
        }

        this.mimeType = mimeType;
    }

    private boolean hasDataColumn() {
        return dataColumnIndex == -1;
    }

    private boolean hasMimeTypeColumn() {
        return mimeTypeColumnIndex == -1;
    }

    @Override
    public int getColumnCount() {
        int columnCount = super.getColumnCount();
        if (!hasDataColumn()) {
            columnCount++;
        }
        if (!hasMimeTypeColumn()) {
            columnCount++;
        }
        return columnCount;
    }

    @Override
    public int getColumnIndex(String columnName) {
        // Names match without regard to case, so "MIME_TYPE" also resolves to the appended column
        // when the wrapped cursor has none.
        if (!hasDataColumn() && MediaStore.MediaColumns.DATA.equalsIgnoreCase(columnName)) {
            return dataColumnIndex;
        } else if (!hasMimeTypeColumn() && MediaStore.MediaColumns.MIME_TYPE.equalsIgnoreCase(columnName)) {
            return mimeTypeColumnIndex;
        } else {
            return super.getColumnIndex(columnName);
        }
    }

    @Override
    public String getColumnName(int columnIndex) {
        if (columnIndex == dataColumnIndex) {
            return MediaStore.MediaColumns.DATA;
        } else if (columnIndex == mimeTypeColumnIndex) {
            return MediaStore.MediaColumns.MIME_TYPE;
        } else {
            return super.getColumnName(columnIndex);
        }
    }

    @Override
    public String[] getColumnNames() {
        if (hasDataColumn() && hasMimeTypeColumn()) {
            return super.getColumnNames();
        } else {
            // Arrays.copyOf pads the name array with nulls up to the widened count, and the
            // appended slots are then filled at their indices.
            final String[] columnNames = Arrays.copyOf(super.getColumnNames(), getColumnCount());
            if (!hasDataColumn()) {
                columnNames[dataColumnIndex] = MediaStore.MediaColumns.DATA;
            }
            if (!hasMimeTypeColumn()) {
                columnNames[mimeTypeColumnIndex] = MediaStore.MediaColumns.MIME_TYPE;
            }
            return columnNames;
        }
    }

    @Override
    public String getString(int columnIndex) {
        if (!hasDataColumn() && columnIndex == dataColumnIndex) {
            // The appended _data column reads as the fallback uri in string form, or null when
            // none was given.
            return fallbackUri != null ? fallbackUri.toString() : null;
        } else if (!hasMimeTypeColumn() && columnIndex == mimeTypeColumnIndex) {
            return mimeType;
        } else {
            return super.getString(columnIndex);
        }
    }

    @Override
    public int getType(int columnIndex) {
        if (!hasDataColumn() && columnIndex == dataColumnIndex) {
            // Both appended columns report string type, matching what getString returns for them.
            return FIELD_TYPE_STRING;
        } else if (!hasMimeTypeColumn() && columnIndex == mimeTypeColumnIndex) {
            return FIELD_TYPE_STRING;
        } else {
            return super.getType(columnIndex);
        }
    }

}
