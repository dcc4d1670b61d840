/*
 * Creates the Medias table and the Posts_PostMedias table, which links a post to its medias with a
 * position, then returns the default options.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.calvinor.android.cursor.TableHolder;

final class MediasTableCreation extends TableHolder {

    MediasTableCreation(@NonNull final SQLiteDatabase database) {
        super(database);
    }

    @NonNull
    @Override
    public TableOptions getOptions() {
        final SQLiteDatabase db = getDatabase();

        db.execSQL("CREATE TABLE Medias (media_id TEXT NOT NULL, media_description TEXT, media_media_files TEXT NOT NULL, media_name TEXT, media_sync_insert_state INTEGER NOT NULL DEFAULT 0, UNIQUE (media_id) ON CONFLICT REPLACE)");
        // The media and post id pair is unique, so adding the same media to a post again replaces
        // that row, position included; both sync insert states start at 0.
        db.execSQL("CREATE TABLE Posts_PostMedias (post_post_media__media_id TEXT NOT NULL REFERENCES Medias (media_id), post_post_media__post_id TEXT NOT NULL REFERENCES Posts (post_id), post_post_media__position INTEGER, post_post_media__sync_insert_state INTEGER NOT NULL DEFAULT 0, UNIQUE (post_post_media__media_id, post_post_media__post_id) ON CONFLICT REPLACE)");

        return TableOptions.DEFAULT;
    }
}
