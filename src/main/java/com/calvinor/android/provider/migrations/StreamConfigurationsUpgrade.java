package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.cursor.TableHolder.TableOptions;

final class StreamConfigurationsUpgrade extends TableHolder {

    StreamConfigurationsUpgrade(final SQLiteDatabase database) {
        super(database);
    }

    @Override
    public TableOptions getOptions() {

        final SQLiteDatabase database = getDatabase();

        // ON CONFLICT REPLACE makes inserting an existing stream_configuration_id overwrite that
        // row instead of failing.
        database.execSQL("CREATE TABLE StreamConfigurations ("
                + "stream_configuration_id TEXT NOT NULL, "
                + "stream_configuration_content_limit INTEGER, "
                + "stream_configuration_creation_date INTEGER, "
                + "stream_configuration_label TEXT, "
                + "stream_configuration_priority INTEGER, "
                + "stream_configuration_view_mode TEXT, "
                + "UNIQUE (stream_configuration_id) ON CONFLICT REPLACE)");

        // Join table linking configurations to contents; the unique pair means a content appears
        // at most once per configuration, and re-inserting the pair replaces it, for example with
        // a new position.
        database.execSQL("CREATE TABLE StreamConfigurations_Contents ("
                + "stream_configuration_content__stream_configuration_id TEXT NOT NULL REFERENCES StreamConfigurations (stream_configuration_id), "
                + "stream_configuration_content__content_id TEXT NOT NULL REFERENCES Contents (content_id), "
                + "stream_configuration_content__position INTEGER, "
                + "UNIQUE (stream_configuration_content__stream_configuration_id, stream_configuration_content__content_id) ON CONFLICT REPLACE)");

        return TableOptions.DEFAULT;
    }
}
