/*
 * Runs no SQL. getOptions only builds and returns options with the secondary flag set, so the
 * schema stays as it was; VersionBumpMigration has the same body.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

final class EmptyVersionMigration extends TableHolder {
    EmptyVersionMigration(final SQLiteDatabase database) {
        super(database);
    }

    @Override public TableOptions getOptions() {
        final TableOptions.Builder options = TableOptions.newBuilder();
        options.setSecondary();

        return options.build();
    }
}
