/*
 * Collects a table name and a WHERE clause built from fragments, then runs delete or update
 * against a given database with that clause. setTable must be called before delete or update,
 * which otherwise throw IllegalStateException.
 */
package com.calvinor.android.cursor;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

public final class TableQuery {

    private final StringBuilder selection = new StringBuilder();
    private final Map<String, String> projectionMap = new ArrayMap<>();
    private final ArrayList<String> selectionArgs = new ArrayList<>();

    private String table = null;

    private void checkTable() {
        if (table == null) {
            throw new IllegalStateException("Table not specified");
        }
    }

    public int delete(SQLiteDatabase db) {
        checkTable();
        // With no where calls the selection is empty, so delete and update run without a WHERE
        // clause and affect every row of the table.
        return db.delete(table, getSelection(), getSelectionArgs());
    }

    public String getSelection() {
        return selection.toString();
    }

    public String[] getSelectionArgs() {
        return selectionArgs.toArray(new String[selectionArgs.size()]);
    }

    public TableQuery setTable(String table) {
        this.table = table;
        return this;
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        checkTable();
        return db.update(table, values, getSelection(), getSelectionArgs());
    }

    public TableQuery where(String selection, String... selectionArgs) {
        if (TextUtils.isEmpty(selection)) {
            if (selectionArgs != null && selectionArgs.length > 0) {
                throw new IllegalArgumentException("Valid selection required when including arguments=");
            }

            // Shortcut when clause is empty
            return this;
        }

        if (this.selection.length() > 0) {
            this.selection.append(" AND ");
        }

        // Each fragment is wrapped in parentheses so an OR inside it cannot bind across the AND;
        // arguments are appended in call order to match the ? placeholders, e.g. where("a=?",
        // "1").where("b=?", "2") gives (a=?) AND (b=?) with args 1, 2.
        this.selection.append("(").append(selection).append(")");
        if (selectionArgs != null) {
            Collections.addAll(this.selectionArgs, selectionArgs);
        }

        return this;
    }

    @Override
    public String toString() {
        return "SelectionBuilder[table=" + table + ", selection=" + getSelection() + ", selectionArgs="
                + Arrays.toString(getSelectionArgs()) + ", projectionMap = " + projectionMap + "]";
    }
}
