package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

/**
 * Makes no schema change and only returns secondary options, so this version step still has an
 * entry.
 */
final class NoOpUpgrade extends TableHolder {

    NoOpUpgrade(SQLiteDatabase database) {
	super(database);
    }

    @Override
    public TableOptions getOptions() {
	final TableOptions.Builder builder = TableOptions.newBuilder();
	builder.setSecondary();
	return builder.build();
    }
}
