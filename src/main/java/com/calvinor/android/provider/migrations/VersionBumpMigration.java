/*
 * getOptions runs no SQL and only returns options with the secondary flag set, the same body as
 * EmptyVersionMigration. Applying it leaves every table and row untouched.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

/**
 * An empty migration that changes no table.
 */
final class VersionBumpMigration extends TableHolder {
    VersionBumpMigration(final SQLiteDatabase database) {
        super(database);
    }

    @Override public TableOptions getOptions() {
        final TableOptions.Builder options = TableOptions.newBuilder();
        options.setSecondary();

        return options.build();
    }
}
