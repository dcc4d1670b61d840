/*
 * Schema step that adds a nullable comment_links text column to Comments and returns options built
 * with setSecondary() rather than TableOptions.DEFAULT.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

final class CommentLinksUpgrade extends TableHolder {

    CommentLinksUpgrade(SQLiteDatabase database) {
	super(database);
    }

    @Override
    public TableOptions getOptions() {
	// Existing comment rows read NULL in the new column until they are rewritten.
	getDatabase().execSQL("ALTER TABLE Comments ADD COLUMN comment_links TEXT");

	final TableOptions.Builder builder = TableOptions.newBuilder();
	builder.setSecondary();
	return builder.build();
    }
}
