/*
 * Recreates the Users table with user_id NOT NULL, a REFERENCES clause to Customers and UNIQUE
 * (user_id) ON CONFLICT REPLACE, while keeping the ten listed columns' data. It renames the old
 * table, creates the new one, copies the rows over and drops the old copy, in that order. The
 * options returned have both setSecondary and setPrimary applied.
 */
package com.calvinor.android.provider.migrations

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.cursor.TableHolder as DatabaseTask
import com.calvinor.android.cursor.TableHolder.TableOptions as PostUpgradeRequirements

class UsersTableRebuildMigration(db: SQLiteDatabase) : DatabaseTask(db) {
    /**
     * The options object is built first; the SQL inside apply runs after that and before it is
     * returned.
     */
    override fun getOptions() = PostUpgradeRequirements.newBuilder()
        .setSecondary()
        .setPrimary()
        .build().apply {

            // Renaming first frees the name Users. This fails if a tmp_Users table already exists.
            database.execSQL("ALTER TABLE Users RENAME TO tmp_Users")

            // SQLite's ALTER TABLE cannot add a UNIQUE constraint or a REFERENCES clause to an
            // existing table, so the table is created fresh with them.
            database.execSQL(
                "CREATE TABLE Users (" +
                    "user_id TEXT NOT NULL, " +
                    "user_account_type TEXT, " +
                    "user_customer_id TEXT " +
                    "REFERENCES Customers (customer_id), " +
                    "user_email TEXT, " +
                    "user_first_name TEXT, " +
                    "user_full_name TEXT, " +
                    "user_google_profile TEXT, " +
                    "user_lang TEXT, " +
                    "user_last_name TEXT, " +
                    "user_setting_is_mobile_notification_enabled INTEGER" +
                    ", UNIQUE (user_id) ON CONFLICT REPLACE)"
            )

            // The column lists match by position. Any tmp_Users column not listed is lost.
            // Duplicate user_id rows collapse under ON CONFLICT REPLACE: two old rows with user_id
            // "a" leave only the one inserted last. A NULL user_id breaks NOT NULL and aborts the
            // insert.
            database.execSQL(
                "INSERT INTO Users " +
                    "(user_id, " +
                    "user_account_type, " +
                    "user_customer_id, " +
                    "user_email, " +
                    "user_first_name, " +
                    "user_full_name, " +
                    "user_google_profile, " +
                    "user_lang, " +
                    "user_last_name, " +
                    "user_setting_is_mobile_notification_enabled) " +
                    "SELECT user_id, " +
                    "user_account_type, " +
                    "user_customer_id, " +
                    "user_email, " +
                    "user_first_name, " +
                    "user_full_name, " +
                    "user_google_profile, " +
                    "user_lang, " +
                    "user_last_name, " +
                    "user_setting_is_mobile_notification_enabled " +
                    "FROM tmp_Users"
            )

            // Dropped only after the copy, so a failed insert leaves the data in tmp_Users.
            database.execSQL("DROP TABLE tmp_Users")
        }
}
