/*
 * Adds an INTEGER column content_has_relevant_comment to Contents, then returns options built with
 * setSecondary rather than the default.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.calvinor.android.cursor.TableHolder;

final class ContentRelevantCommentColumn extends TableHolder {

    ContentRelevantCommentColumn(@NonNull final SQLiteDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public TableOptions getOptions() {
        final SQLiteDatabase db = getDatabase();

        // Rows already stored hold NULL in this column until rewritten.
        db.execSQL("ALTER TABLE Contents ADD COLUMN content_has_relevant_comment INTEGER");

        final TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setSecondary();
        return builder.build();
    }
}
