/*
 * Adds an author column and a template column to Contents when getOptions runs, and returns
 * options marked with both setPrimary and setSecondary.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

final class AddContentAuthorAndTemplate extends TableHolder {

    AddContentAuthorAndTemplate(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TableOptions getOptions() {
        SQLiteDatabase db = getDatabase();
        // The new author column points at Users (user_id). Existing rows start with NULL there,
        // which a foreign key accepts.
        db.execSQL("ALTER TABLE Contents ADD COLUMN content_author_id TEXT REFERENCES Users (user_id)");
        db.execSQL("ALTER TABLE Contents ADD COLUMN content_template TEXT");
        TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setPrimary();
        builder.setSecondary();
        return builder.build();
    }

}
