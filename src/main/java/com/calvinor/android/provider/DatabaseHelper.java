/*
 * Opens the app's main database under a fixed file name and schema version, and supplies the hooks
 * its superclass calls. These hooks give the list of tables to drop, the migration that creates
 * the schema, and the migration for an upgrade. In applyMigration, indexes or views are added
 * depending on the options passed in. The create and upgrade work itself comes from the migrations
 * package, and this class only picks which object to return.
 */
package com.calvinor.android.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calvinor.android.cursor.VersionedDatabaseHelper;
import com.calvinor.android.cursor.TableHolder;
import com.calvinor.android.provider.migrations.CreateTablesMigration;
import com.calvinor.android.provider.migrations.DatabaseViews;
import com.calvinor.android.provider.migrations.IndexCreator;
import com.calvinor.android.provider.migrations.UpgradeFactory;

/**
 * Database helper for the app's main database.
 */
public final class DatabaseHelper extends VersionedDatabaseHelper {

    private static final String DATABASE_NAME = "calvinor.db";
    /**
     * Schema version handed to the superclass constructor together with the database file name.
     */
    private static final int VERSION = 116;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    protected void dropTables(SQLiteDatabase dbAllTables) {
        // Each statement uses IF EXISTS, so dropping a database that lacks some of these tables
        // raises no SQL error. A table added to the schema needs its own line here, or it is left
        // in place by this method.
        dbAllTables.execSQL("DROP TABLE IF EXISTS Accounts");
        dbAllTables.execSQL("DROP TABLE IF EXISTS Comments");
        dbAllTables.execSQL("DROP TABLE IF EXISTS Comments_CommentDocuments");
        dbAllTables.execSQL("DROP TABLE IF EXISTS Communities");
        dbAllTables.execSQL("DROP TABLE IF EXISTS Contents");
        dbAllTables.execSQL("DROP TABLE IF EXISTS ContentWidgets");
        dbAllTables.execSQL("DROP TABLE IF EXISTS ContentWidgets_WidgetItem");
        dbAllTables.execSQL("DROP TABLE IF EXISTS Customers");
        dbAllTables.execSQL("DROP TABLE IF EXISTS Instances");
        dbAllTables.execSQL("DROP TABLE IF EXISTS Documents");
        dbAllTables.execSQL("DROP TABLE IF EXISTS Notifications");
        dbAllTables.execSQL("DROP TABLE IF EXISTS NotificationActions");
        dbAllTables.execSQL("DROP TABLE IF EXISTS Posts");
        dbAllTables.execSQL("DROP TABLE IF EXISTS Posts_PostDocuments");
        dbAllTables.execSQL("DROP TABLE IF EXISTS StreamConfigurations");
        dbAllTables.execSQL("DROP TABLE IF EXISTS StreamConfigurations_Contents");
        dbAllTables.execSQL("DROP TABLE IF EXISTS SystemNotifications");
        dbAllTables.execSQL("DROP TABLE IF EXISTS Users");
        dbAllTables.execSQL("DROP TABLE IF EXISTS WidgetVideo");
        dbAllTables.execSQL("DROP TABLE IF EXISTS WidgetMandatoryRead");
        dbAllTables.execSQL("DROP TABLE IF EXISTS WidgetIframe");
    }

    @Override
    protected TableHolder getCreateMigration(SQLiteDatabase db) {
        // A new CreateTablesMigration bound to the given database handle is returned on each call.
        return new CreateTablesMigration(db);
    }

    @Override
    protected TableHolder getUpgradeMigration(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only newVersion is passed on, so the upgrade UpgradeFactory returns depends on the
        // target version and not on oldVersion.
        return UpgradeFactory.getUpgrade(db, newVersion);
    }

    @Override
    protected void applyMigration(SQLiteDatabase db, TableHolder.TableOptions options) {
        // The two flags are checked independently. With both set, indexes are created before
        // views, and with neither set nothing runs.
        if (options.primary) {
            new IndexCreator(db).createIndexes();
        }
        if (options.secondary) {
            new DatabaseViews(db).createViews();
        }
    }
}
