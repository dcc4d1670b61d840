/*
 * Adds content_writer_id to Contents as a TEXT column referencing Users (user_id), and returns
 * options marked with setPrimary and setSecondary.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

final class AddContentWriterId extends TableHolder {

    AddContentWriterId(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TableOptions getOptions() {
        SQLiteDatabase db = getDatabase();
        // Existing rows get NULL here, which satisfies the foreign key.
        db.execSQL("ALTER TABLE Contents ADD COLUMN content_writer_id TEXT REFERENCES Users (user_id)");
        TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setPrimary();
        builder.setSecondary();
        return builder.build();
    }

}
