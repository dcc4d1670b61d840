/*
 * Adds a nullable TEXT column community_can_contribute to Communities when getOptions runs, then
 * returns the default options.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.calvinor.android.cursor.TableHolder;

final class CommunityContributeColumn extends TableHolder {

    CommunityContributeColumn(@NonNull final SQLiteDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public TableOptions getOptions() {
        final SQLiteDatabase db = getDatabase();

        // Rows already stored read NULL in this column until written.
        db.execSQL("ALTER TABLE Communities ADD COLUMN community_can_contribute TEXT");

        return TableOptions.DEFAULT;
    }
}
