package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

/**
 * Adds instance_name to Instances; existing rows get null, as no default is given.
 */
final class InstanceNameUpgrade extends TableHolder {

    InstanceNameUpgrade(final SQLiteDatabase database) {
        super(database);
    }

    @Override
    public TableOptions getOptions() {

        getDatabase().execSQL("ALTER TABLE Instances ADD COLUMN instance_name TEXT");

        return TableOptions.DEFAULT;
    }
}
