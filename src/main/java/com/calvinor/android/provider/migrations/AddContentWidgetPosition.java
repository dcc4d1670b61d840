/*
 * Adds an INTEGER position column to both ContentWidgets and its ContentWidgets_WidgetItem join
 * table, then returns options marked with setSecondary.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

final class AddContentWidgetPosition extends TableHolder {

    AddContentWidgetPosition(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TableOptions getOptions() {
        SQLiteDatabase db = getDatabase();
        // Existing widgets and widget items read NULL for position until they are rewritten.
        db.execSQL("ALTER TABLE ContentWidgets ADD COLUMN content_widget_position INTEGER");
        db.execSQL("ALTER TABLE ContentWidgets_WidgetItem ADD COLUMN content_widget_widget_item__position INTEGER");
        TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setSecondary();
        return builder.build();
    }

}
