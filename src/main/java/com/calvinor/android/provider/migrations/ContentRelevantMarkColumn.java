/*
 * Adds an INTEGER column content_can_mark_relevant to Contents, then returns options built with
 * setSecondary rather than the default.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.calvinor.android.cursor.TableHolder;

final class ContentRelevantMarkColumn extends TableHolder {

    ContentRelevantMarkColumn(@NonNull final SQLiteDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public TableOptions getOptions() {
        final SQLiteDatabase db = getDatabase();

        // Rows already stored hold NULL in this column until rewritten.
        db.execSQL("ALTER TABLE Contents ADD COLUMN content_can_mark_relevant INTEGER");

        final TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setSecondary();
        return builder.build();
    }
}
