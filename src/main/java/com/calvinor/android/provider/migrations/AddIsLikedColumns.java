package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

/**
 * Add the column {@code comment_is_liked} to the comment table and {@code content_is_liked} to the content table.
 */
final class AddIsLikedColumns extends TableHolder {
    /**
     * The new like flags are nullable, so rows from before this migration read null rather than
     * false.
     */
    AddIsLikedColumns(final SQLiteDatabase db) {
        super(db);
    }

    @Override public TableOptions getOptions() {
        final SQLiteDatabase db = getDatabase();
        // Comments and Contents are altered in separate statements because one ALTER TABLE can
        // change only one table.
        db.execSQL("ALTER TABLE Comments ADD COLUMN comment_is_liked INTEGER");
        db.execSQL("ALTER TABLE Contents ADD COLUMN content_is_liked INTEGER");

        final TableOptions.Builder builder = TableOptions.newBuilder();
        // Unlike the other column migrations, this returns options with the secondary flag set
        // instead of the defaults.
        builder.setSecondary();
        return builder.build();
    }
}
