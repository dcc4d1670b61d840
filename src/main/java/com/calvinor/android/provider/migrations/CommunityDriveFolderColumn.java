/*
 * Adds a nullable TEXT column community_drive_folder to Communities when getOptions runs, then
 * returns the default options.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.calvinor.android.cursor.TableHolder;

final class CommunityDriveFolderColumn extends TableHolder {

    CommunityDriveFolderColumn(@NonNull final SQLiteDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public TableOptions getOptions() {
        final SQLiteDatabase db = getDatabase();

        // Rows already stored read NULL in this column until written.
        db.execSQL("ALTER TABLE Communities ADD COLUMN community_drive_folder TEXT");

        return TableOptions.DEFAULT;
    }
}
