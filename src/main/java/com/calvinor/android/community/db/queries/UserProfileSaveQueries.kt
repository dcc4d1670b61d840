/*
 * Inserts or replaces one dbUserProfile row through the driver, binding each of the seven
 * arguments to its column in order, then notifies the latest-displayed and select-by-id profile
 * listeners held by the shared database. The notification comes after the insert so listeners are
 * told only once the row is written.
 */
package com.calvinor.android.community.db.queries

import com.calvinor.android.features.user.directory.converters.DirectoryEditView
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

internal class UserProfileSaveQueries(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver), DirectoryEditView {
    /**
     * The two ids are non-nullable; the other five may be null and then bind SQL NULL in their
     * column.
     */
    override fun saveUser(
        userSimple_user_id: String,
        userSimple_organization_id: String,
        email: String?,
        fullName: String?,
        firstName: String?,
        lastName: String?,
        profilePictureUrl: String?
    ) {this.driver.execute(-15680849, """
    |INSERT OR REPLACE INTO dbUserProfile (
    |user_id,
    |organization_id,
    |email,
    |full_name,
    |first_name,
    |last_name,
    |profile_picture_url
    |) VALUES (
    |?,
    |?,
    |?,
    |?,
    |?,
    |?,
    |?
    |)
  """.trimMargin(), 7) {
            this.bindString(1, userSimple_user_id)
            this.bindString(2, userSimple_organization_id)
            this.bindString(3, email)
            this.bindString(4, fullName)
            this.bindString(5, firstName)
            this.bindString(6, lastName)
            this.bindString(7, profilePictureUrl)
        }
        // Lets every query that reads user profiles know that the data changed
        this.notifyQueries(-15680849, {
            // Both listener lists are joined, so a single save reaches readers of the displayed
            // list and readers of one profile by id.
            database.userProfileQueries.latestDisplayedListeners + database.userProfileQueries.selectByIdListeners
        })
    }
}
