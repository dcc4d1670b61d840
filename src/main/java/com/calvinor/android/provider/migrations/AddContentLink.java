/*
 * Adds a nullable TEXT content_link column to Contents when getOptions runs and returns options
 * marked with setSecondary; existing rows get NULL.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

final class AddContentLink extends TableHolder {

    AddContentLink(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TableOptions getOptions() {
        SQLiteDatabase db = getDatabase();
        db.execSQL("ALTER TABLE Contents ADD COLUMN content_link TEXT");
        TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setSecondary();
        return builder.build();
    }

}
