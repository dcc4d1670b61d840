/*
 * Schema step that creates Comments_CommentMedias, a join table linking comments to media rows,
 * and then reports TableOptions.DEFAULT.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

final class CommentMediasTableUpgrade extends TableHolder {

    CommentMediasTableUpgrade(SQLiteDatabase database) {
	super(database);
    }

    @Override
    public TableOptions getOptions() {
	// A media id and comment id pair appears at most once: inserting the same pair again replaces
	// the old row, position included, and sync_insert_state is 0 when an insert leaves it out.
	getDatabase().execSQL(
		"CREATE TABLE Comments_CommentMedias ("
			+ "comment_comment_media__media_id TEXT NOT NULL REFERENCES Medias (media_id)"
			+ ", comment_comment_media__comment_id TEXT NOT NULL REFERENCES Comments (comment_id)"
			+ ", comment_comment_media__position INTEGER"
			+ ", comment_comment_media__type TEXT NOT NULL"
			+ ", comment_comment_media__sync_insert_state INTEGER NOT NULL DEFAULT 0"
			+ ", UNIQUE (comment_comment_media__media_id, comment_comment_media__comment_id) ON CONFLICT REPLACE"
			+ ")");
	return TableOptions.DEFAULT;
    }
}
