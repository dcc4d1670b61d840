package com.calvinor.android.cursor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import timber.log.Timber;

/**
 * Helper class which manages versioned database
 */
public abstract class VersionedDatabaseHelper extends SQLiteOpenHelper {

    public VersionedDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Apply new database migration
     *
     * @param db performing action
     * @param migration to be applied
     */
    protected abstract void applyMigration(SQLiteDatabase db, TableHolder.TableOptions migration);

    /**
     * Build creation migration
     *
     * @param db where migration should be performed
     * @return migration object for creating the database schema
     */
    protected abstract TableHolder getCreateMigration(SQLiteDatabase db);

    /**
     * Create database schema
     */
    private void createSchema(SQLiteDatabase db) {
        // Creation goes through applyMigration like upgrades, so onCreate and recreateDatabase
        // build the same schema.
        TableHolder createMigration = getCreateMigration(db);
        applyMigration(db, createMigration.getOptions());
    }

    /**
     * Drop old table and create them back with new schema
     *
     * @param db where migration should be performed
     */
    protected void recreateDatabase(SQLiteDatabase db) {
        // Tables are dropped first so the schema is rebuilt from empty.
        dropTables(db);
        createSchema(db);
    }

    protected abstract void dropTables(SQLiteDatabase db);

    /**
     * Build upgrade migration between two versions
     *
     * @param db where migration should be performed
     * @param oldVersion current version to upgrade from
     * @param newVersion next version to upgrade to
     * @return migration from version oldVersion to newVersion
     */
    protected abstract TableHolder getUpgradeMigration(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Create the database schema when the database is created.
     *
     * @param db database object to create the schema in
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        createSchema(db);
    }

    /**
     * Database upgrade handling. Tries to upgrade as much the database as possible. The process is verified by checking
     * the version reached at the end of the process. If it does not match newVersion, the database is recreated from
     * scratch.
     *
     * @param db database object to use for the upgrade
     * @param oldVersion initial database version
     * @param newVersion target database version
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Timber.e("onUpgrade() from %d to %d", oldVersion, newVersion);

        try {
            // Step migrations are merged one version at a time and applied once at the end, so
            // nothing is applied until every step from oldVersion to newVersion has been built.
            TableHolder.TableOptions totalMigration = TableHolder.TableOptions.DEFAULT;
            // oldVersion tracks the version reached so far
            for (int version = oldVersion; version < newVersion; version++) {
                TableHolder upgradeMigration = getUpgradeMigration(db, version, version + 1);
                totalMigration = totalMigration.merge(upgradeMigration.getOptions());
            }
            applyMigration(db, totalMigration);
            oldVersion = newVersion;
        } catch (SQLiteException | IllegalArgumentException ex) {
            // A failure while building or applying the steps leaves oldVersion below newVersion,
            // which triggers the recreation below.
            Timber.d(ex, "Unable to upgrade database, recreate it from scratch");
        }
        Timber.e("After upgrade logic, at version %d", oldVersion);

        // Recreation discards all existing data and rebuilds the schema from the create migration.
        if (oldVersion != newVersion) {
            Timber.e("Destroying old data during upgrade");
            recreateDatabase(db);
        }
    }
}
