package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

/**
 * Makes no schema change; returns the same secondary options as NoOpUpgrade.
 */
final class NoOpSchemaUpgrade extends TableHolder {

    NoOpSchemaUpgrade(SQLiteDatabase database) {
	super(database);
    }

    @Override
    public TableOptions getOptions() {
	final TableOptions.Builder builder = TableOptions.newBuilder();
	builder.setSecondary();
	return builder.build();
    }
}
