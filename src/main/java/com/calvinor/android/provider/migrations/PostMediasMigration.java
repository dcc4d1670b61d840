/*
 * Rebuilds Posts_PostMedias with a NOT NULL type column by renaming the old table, creating the
 * new one, copying the rows and dropping the old copy. It then returns TableOptions.DEFAULT.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.calvinor.android.cursor.TableHolder;

final class PostMediasMigration extends TableHolder {
    PostMediasMigration(final SQLiteDatabase database) {
        super(database);
    }

    @Override
    public TableOptions getOptions() {

        final SQLiteDatabase database = getDatabase();

        // Renaming first frees the name for the new definition while keeping the old rows readable
        // for the copy below.
        database.execSQL("ALTER TABLE Posts_PostMedias RENAME TO tmp_Posts_PostMedias");
        database.execSQL("CREATE TABLE Posts_PostMedias (post_post_media__media_id TEXT NOT NULL REFERENCES Medias (media_id), post_post_media__post_id TEXT NOT NULL REFERENCES Posts (post_id), post_post_media__position INTEGER, post_post_media__type TEXT NOT NULL, post_post_media__sync_insert_state INTEGER NOT NULL DEFAULT 0, UNIQUE (post_post_media__media_id, post_post_media__post_id) ON CONFLICT REPLACE)");
        // Every copied row gets the literal 'image' as its type, which satisfies NOT NULL. Rows
        // sharing a media id and post id collapse into one through ON CONFLICT REPLACE.
        database.execSQL("INSERT INTO Posts_PostMedias (post_post_media__media_id, post_post_media__post_id, post_post_media__position, post_post_media__type, post_post_media__sync_insert_state) SELECT post_post_media__media_id, post_post_media__post_id, post_post_media__position, 'image' , post_post_media__sync_insert_state FROM tmp_Posts_PostMedias");
        // Dropped only after the copy, so the old rows are removed only once they exist in the new
        // table.
        database.execSQL("DROP TABLE tmp_Posts_PostMedias");

        return TableOptions.DEFAULT;
    }
}
