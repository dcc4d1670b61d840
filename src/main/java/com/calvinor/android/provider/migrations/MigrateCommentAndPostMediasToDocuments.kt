/*
 * Moves the media storage for comments and posts into document storage. For comments and then for
 * posts, it drops the dependent view, creates a document join table, copies the old join rows into
 * it and drops the old join table. It then does the same create, copy and drop for Medias into
 * Documents. Ids are copied unchanged, so each copied link still points at the same id, now in
 * Documents. It returns requirements with both the primary and the secondary option set.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

/**
 * Migrates the medias to documents.
 */
class MigrateCommentAndPostMediasToDocuments(db: SQLiteDatabase) : TableHolder(db) {

    /**
     * The three DROP TABLE statements have no IF EXISTS, so Comments_CommentMedias,
     * Posts_PostMedias and Medias must all exist or the call throws. The two views are dropped
     * with IF EXISTS and may be absent.
     */
    override fun getOptions(): PostUpgradeRequirements {

        // These names are reused by each CREATE and by its matching INSERT, so the copy always
        // targets the table just created.
        val COMMENT_COMMENT_DOCUMENT_TABLE_NAME = "Comments_CommentDocuments"
        val POST_POST_DOCUMENT_TABLE_NAME = "Posts_PostDocuments"
        val DOCUMENTS_TABLE_NAME = "Documents"

        // The join tables name Documents in REFERENCES before it is created, which SQLite accepts
        // at creation time. Each INSERT ... SELECT matches columns by position. ON CONFLICT
        // REPLACE keeps one row per document and owner pair: two old rows with media m1 and
        // comment c1 leave only the later. Copied Documents rows get NULL creation date, doc path,
        // properties, thumbnail and update date, because those columns are not copied.
        // document_files is NOT NULL, so a Medias row with NULL media_media_files fails the
        // insert.
        database.run {
            // Comment
            execSQL("DROP VIEW IF EXISTS CommentMediasView")
            // Create the table
            execSQL("CREATE TABLE $COMMENT_COMMENT_DOCUMENT_TABLE_NAME " +
                "(comment_comment_document__document_id TEXT NOT NULL REFERENCES Documents (document_id), " +
                "comment_comment_document__comment_id TEXT NOT NULL REFERENCES Comments (comment_id), " +
                "comment_comment_document__position INTEGER, " +
                "comment_comment_document__type TEXT NOT NULL, " +
                "comment_comment_document__sync_insert_state INTEGER NOT NULL DEFAULT 0, " +
                "UNIQUE (comment_comment_document__document_id, comment_comment_document__comment_id) ON CONFLICT REPLACE)")
            // Copy the data
            execSQL("INSERT INTO $COMMENT_COMMENT_DOCUMENT_TABLE_NAME (comment_comment_document__document_id, comment_comment_document__comment_id, comment_comment_document__position, comment_comment_document__type, comment_comment_document__sync_insert_state)" +
                "SELECT comment_comment_media__media_id, comment_comment_media__comment_id, comment_comment_media__position, comment_comment_media__type, comment_comment_media__sync_insert_state FROM Comments_CommentMedias")
            // Remove the media comment table
            execSQL("DROP TABLE Comments_CommentMedias")

            // Post
            execSQL("DROP VIEW IF EXISTS PostMediasView")
            // Create the table
            execSQL("CREATE TABLE $POST_POST_DOCUMENT_TABLE_NAME " +
                "(post_post_document__document_id TEXT NOT NULL REFERENCES Documents (document_id), " +
                "post_post_document__post_id TEXT NOT NULL REFERENCES Posts (post_id), " +
                "post_post_document__position INTEGER, " +
                "post_post_document__type TEXT NOT NULL, " +
                "post_post_document__sync_insert_state INTEGER NOT NULL DEFAULT 0, " +
                "UNIQUE (post_post_document__document_id, post_post_document__post_id) ON CONFLICT REPLACE)")
            // Copy the data
            execSQL("INSERT INTO $POST_POST_DOCUMENT_TABLE_NAME (post_post_document__document_id, post_post_document__post_id, post_post_document__position, post_post_document__type, post_post_document__sync_insert_state)" +
                "SELECT post_post_media__media_id, post_post_media__post_id, post_post_media__position, post_post_media__type, post_post_media__sync_insert_state FROM Posts_PostMedias")
            // Remove the media post table
            execSQL("DROP TABLE Posts_PostMedias")

            // Documents
            execSQL("CREATE TABLE $DOCUMENTS_TABLE_NAME " +
                "(document_id TEXT NOT NULL, " +
                "document_creation_date INTEGER, " +
                "document_description TEXT, " +
                "document_doc_path TEXT, " +
                "document_instance_id TEXT REFERENCES Instances (instance_id), " +
                "document_files TEXT NOT NULL, " +
                "document_name TEXT, " +
                "document_properties TEXT, " +
                "document_provider TEXT, " +
                "document_sync_insert_state INTEGER NOT NULL DEFAULT 0, " +
                "document_thumbnail TEXT, " +
                "document_update_date INTEGER, " +
                "UNIQUE (document_id) ON CONFLICT REPLACE)")
            // Copy the data
            execSQL("INSERT INTO $DOCUMENTS_TABLE_NAME (document_id, document_description, document_instance_id, document_files, document_name, document_provider, document_sync_insert_state)" +
                "SELECT media_id, media_description, media_instance_id, media_media_files, media_name, media_provider, media_sync_insert_state FROM Medias")
            // Remove the media table
            execSQL("DROP TABLE Medias")
        }

        return PostUpgradeRequirements.newBuilder()
            .setPrimary()
            .setSecondary()
            .build()
    }
}
