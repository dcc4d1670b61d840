/*
 * Creates ContentWidgets and a ContentWidgets_WidgetItem join table that holds item ids per
 * widget, then returns options marked with setPrimary and setSecondary.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;
import com.calvinor.android.cursor.TableHolder;

final class CreateContentWidgets extends TableHolder {

    CreateContentWidgets(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TableOptions getOptions() {
        SQLiteDatabase db = getDatabase();
        // content_widget_type is NOT NULL, so every insert must set it. A repeated
        // content_widget_id replaces the stored widget.
        db.execSQL("CREATE TABLE ContentWidgets (content_widget_id TEXT NOT NULL, "
                + "content_widget_content_id TEXT REFERENCES Contents (content_id), "
                + "content_widget_specific_data TEXT, "
                + "content_widget_title TEXT, "
                + "content_widget_type TEXT NOT NULL, UNIQUE (content_widget_id) ON CONFLICT REPLACE)");

        db.execSQL("CREATE TABLE ContentWidgets_WidgetItem (content_widget_widget_item__content_widget_id TEXT NOT NULL "
                + "REFERENCES ContentWidgets (content_widget_id), "
                + "content_widget_widget_item__widget_item_id TEXT NOT NULL, "
                + "UNIQUE (content_widget_widget_item__content_widget_id, "
                + "content_widget_widget_item__widget_item_id) "
                + "ON CONFLICT REPLACE)");

        TableOptions.Builder builder = TableOptions.newBuilder();
        builder.setPrimary();
        builder.setSecondary();
        return builder.build();
    }

}
