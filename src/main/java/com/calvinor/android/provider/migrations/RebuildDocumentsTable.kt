/*
 * Rebuilds the Documents table in four steps. It renames the table to tmp_Documents, creates the
 * new schema under the original name, copies all twelve columns by position and drops the copy. It
 * then returns requirements with the secondary option set.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

/**
 * Migration that recreates the documents table, with a nullable files column, and copies the existing rows into it.
 */
class RebuildDocumentsTable(
    db: SQLiteDatabase
) : TableHolder(db) {
    override fun getOptions(): PostUpgradeRequirements {
        database.run {
            execSQL("ALTER TABLE Documents RENAME TO tmp_Documents")
            // document_files has no NOT NULL here, unlike the schema created in
            // MigrateCommentAndPostMediasToDocuments, so rows may store NULL files.
            // document_sync_insert_state stays NOT NULL DEFAULT 0.
            execSQL("CREATE TABLE Documents (document_id TEXT NOT NULL, document_creation_date INTEGER, document_description TEXT, document_doc_path TEXT, document_instance_id TEXT REFERENCES Instances (instance_id), " +
                    "document_files TEXT, document_name TEXT, document_properties TEXT, document_provider TEXT, document_sync_insert_state INTEGER NOT NULL DEFAULT 0, document_thumbnail TEXT, document_update_date INTEGER, " +
                    "UNIQUE (document_id) ON CONFLICT REPLACE)")
            // Every column is listed, so the default of 0 never applies to copied rows. A NULL
            // sync state in tmp_Documents violates NOT NULL and fails the whole insert. Duplicate
            // document ids collapse to the last row copied.
            execSQL("INSERT INTO Documents (document_id, document_creation_date, document_description, document_doc_path, document_instance_id, document_files, document_name, document_properties, document_provider, document_sync_insert_state, document_thumbnail, document_update_date)" +
                    "SELECT document_id, document_creation_date, document_description, document_doc_path, document_instance_id, document_files, document_name, document_properties, document_provider, document_sync_insert_state, document_thumbnail, document_update_date " +
                    "FROM tmp_Documents")
            execSQL("DROP TABLE tmp_Documents")
        }

        return PostUpgradeRequirements.newBuilder()
            .setSecondary()
            .build()
    }
}
