/*
 * Rebuilds Users inside getOptions through a rename to tmp_Users, a fresh CREATE, an INSERT ...
 * SELECT copy and a DROP. It returns options marked with setPrimary and setSecondary.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

/**
 * Renames column user_api_profile to user_google_profile.
 */
final class RebuildUsersTable extends TableHolder {

    RebuildUsersTable(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TableOptions getOptions() {
        SQLiteDatabase db = getDatabase();
        db.execSQL("ALTER TABLE Users RENAME TO tmp_Users");

        db.execSQL("CREATE TABLE Users (user_id TEXT NOT NULL, "
                + "user_customer_id TEXT REFERENCES Customers (customer_id), "
                + "user_email TEXT, "
                + "user_first_name TEXT, "
                + "user_google_profile TEXT, "
                + "user_lang TEXT, "
                + "user_last_name TEXT, UNIQUE (user_id) ON CONFLICT REPLACE)");

        // Columns pair by position, so user_api_profile, fifth in the SELECT, fills
        // user_google_profile: a row whose user_api_profile is 'p' comes out with
        // user_google_profile 'p'. Every selected column must exist in tmp_Users, or the statement
        // fails.
        db.execSQL("INSERT INTO Users(user_id, "
                + "user_customer_id, "
                + "user_email, "
                + "user_first_name, "
                + "user_google_profile, "
                + "user_lang, "
                + "user_last_name) "
                + "SELECT user_id, "
                + "user_customer_id, "
                + "user_email, "
                + "user_first_name, "
                + "user_api_profile, "
                + "user_lang, "
                + "user_last_name " + "FROM tmp_Users");

        // Dropping tmp_Users removes user_api_profile for good; only the copied values remain.
        db.execSQL("DROP TABLE tmp_Users");

        TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setPrimary();
        builder.setSecondary();
        return builder.build();
    }

}
