/*
 * Extends Contents with three TEXT columns, one of them pointing at Instances, then creates the
 * Instances table itself, and returns options marked with setPrimary.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

final class AddContentDetailsAndInstances extends TableHolder {

    AddContentDetailsAndInstances(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TableOptions getOptions() {
        SQLiteDatabase db = getDatabase();
        db.execSQL("ALTER TABLE Contents ADD COLUMN content_custom_content_type_details TEXT");
        // This is declared before Instances exists, which works because SQLite checks a foreign
        // key's parent table when rows change, not when the schema is defined.
        db.execSQL("ALTER TABLE Contents ADD COLUMN content_instance_id TEXT REFERENCES Instances (instance_id)");
        db.execSQL("ALTER TABLE Contents ADD COLUMN content_tag_uuids TEXT");

        // With ON CONFLICT REPLACE, inserting an instance_id that is already present deletes the
        // old row first.
        db.execSQL("CREATE TABLE Instances (instance_id TEXT NOT NULL, instance_customer_id TEXT NOT NULL, instance_title TEXT, UNIQUE (instance_id) ON CONFLICT REPLACE)");
        TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setPrimary();
        return builder.build();
    }

}
