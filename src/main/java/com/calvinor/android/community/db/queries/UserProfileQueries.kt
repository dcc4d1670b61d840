/*
 * Reads and writes user profiles and their per-user display records in two tables, dbUserProfile
 * and dbUserProfileLocalData, through SQLDelight. Profiles are fetched either by user and
 * organization id or as an organization's most recently displayed profiles, each through a private
 * Query subclass that binds its arguments in execute and registers in its own listener list. Each
 * write runs through the driver and then calls notifyQueries with the lists of the queries whose
 * results it can change. List and chart columns are stored as text and converted by the
 * dbUserProfile adapters, and the display timestamp by the local-data adapter.
 */
package com.calvinor.android.community.db.queries

import com.calvinor.android.features.user.directory.converters.DbUserProfile
import com.calvinor.android.features.user.directory.converters.DbUserProfileLocalData
import com.calvinor.android.features.user.directory.converters.DirectoryView
import com.calvinor.android.features.user.directory.data.model.DbContactField
import com.calvinor.android.features.user.directory.data.model.DbOrganizationChart
import com.calvinor.android.features.user.directory.data.model.DbProfileField
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.`internal`.copyOnWriteList

internal class UserProfileQueries(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver,
) : TransacterImpl(driver),
    DirectoryView{
    internal val userProfileListeners: MutableList<Query<*>> = copyOnWriteList()

    /**
     * SelectLatestDisplayed queries register here; both profile writes and local-data writes
     * notify this list, because its join reads both tables.
     */
    internal val latestDisplayedListeners: MutableList<Query<*>> = copyOnWriteList()

    /**
     * SelectById queries register here; only writes to dbUserProfile notify this list, because its
     * select reads no other table.
     */
    internal val selectByIdListeners: MutableList<Query<*>> = copyOnWriteList()

    internal val profileFieldListeners: MutableList<Query<*>> = copyOnWriteList()

    internal val localDataListeners: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Each decoded row goes straight into the DbUserProfile constructor by position, so the order
     * of the lambda parameters must match that constructor's order.
     */
    public override fun selectById(userId: String, organizationId: String):
        Query<DbUserProfile> = selectByIdMapped(userId, organizationId) { userId_, organizationId_, email,
            fullName, firstName, lastName, departmentName, jobTitle, localisationName, coverPictureUrl,
            profilePictureUrl, contactFields, profileFields, organizationChart ->

    DbUserProfile(
        userId_,
        organizationId_,
        email,
        fullName,
        firstName,
        lastName,
        departmentName,
        jobTitle,
        localisationName,
        coverPictureUrl,
        profilePictureUrl,
        contactFields,
        profileFields,
        organizationChart
    )
    }

    /**
     * The returned Query runs its SQL only when it is executed, binding userId and organizationId
     * in SelectById.execute, and then calls this cursor lambda once per row to produce T.
     */
    public fun <T : Any> selectByIdMapped(
        userId: String,
        organizationId: String,
        mapper: (
            userId: String,
            organizationId: String,
            email: String?,
            fullName: String?,
            firstName: String?,
            lastName: String?,
            departmentName: String?,
            jobTitle: String?,
            localisationName: String?,
            coverPictureUrl: String?,
            profilePictureUrl: String?,
            contactFields: List<DbContactField>?,
            profileFields: List<DbProfileField>?,
            organizationChart: DbOrganizationChart?,
        ) -> T,
    ): Query<T> = SelectById(userId, organizationId) { cursor ->

    val userId = cursor.getString(0)!!
    // Columns are read by index in the table's declared order, which SELECT * returns; user_id and
    // organization_id are asserted non-null with !!, so a NULL in either throws.
    val organizationId = cursor.getString(1)!!
    val email = cursor.getString(2)
    val fullName = cursor.getString(3)
    val firstName = cursor.getString(4)
    val lastName = cursor.getString(5)
    val departmentName = cursor.getString(6)
    val jobTitle = cursor.getString(7)
    val localisationName = cursor.getString(8)
    val coverPictureUrl = cursor.getString(9)
    val profilePictureUrl = cursor.getString(10)
    // A NULL in one of the three structured columns skips its adapter and yields null; any other
    // value is decoded from text by that column's adapter.
    val contactFields = cursor.getString(11)?.let { database.dbUserProfileAdapter.contactFieldsAdapter.decode(it) }
    val profileFields = cursor.getString(12)?.let { database.dbUserProfileAdapter.profileFieldsAdapter.decode(it) }
    val organizationChart = cursor.getString(13)?.let { database.dbUserProfileAdapter.organizationChartAdapter.decode(it) }
        mapper(
          userId,
          organizationId,
          email,
          fullName,
          firstName,
          lastName,
          departmentName,
          jobTitle,
          localisationName,
          coverPictureUrl,
          profilePictureUrl,
          contactFields,
          profileFields,
          organizationChart

        )
  }

    /**
     * Decodes rows the same way as selectByIdMapped; this works because SelectLatestDisplayed
     * selects only dbUserProfile.*, so indexes 0 to 13 still line up with the profile table
     * despite the join.
     */
    public fun <T : Any> selectLatestDisplayedMapped(
        organizationId: String,
        size: Long,
        mapper: (
            userId: String,
            organizationId: String,
            email: String?,
            fullName: String?,
            firstName: String?,
            lastName: String?,
            departmentName: String?,
            jobTitle: String?,
            localisationName: String?,
            coverPictureUrl: String?,
            profilePictureUrl: String?,
            contactFields: List<DbContactField>?,
            profileFields: List<DbProfileField>?,
            organizationChart: DbOrganizationChart?,
        ) -> T,
    ): Query<T> = SelectLatestDisplayed(organizationId, size) { cursor ->

    val userId = cursor.getString(0)!!
    val organizationId = cursor.getString(1)!!
    val email = cursor.getString(2)
    val fullName = cursor.getString(3)
    val firstName = cursor.getString(4)
    val lastName = cursor.getString(5)
    val departmentName = cursor.getString(6)
    val jobTitle = cursor.getString(7)
    val localisationName = cursor.getString(8)
    val coverPictureUrl = cursor.getString(9)
    val profilePictureUrl = cursor.getString(10)
    val contactFields = cursor.getString(11)?.let { database.dbUserProfileAdapter.contactFieldsAdapter.decode(it) }
    val profileFields = cursor.getString(12)?.let { database.dbUserProfileAdapter.profileFieldsAdapter.decode(it) }
    val organizationChart = cursor.getString(13)?.let { database.dbUserProfileAdapter.organizationChartAdapter.decode(it) }
        mapper(
          userId,
          organizationId,
          email,
          fullName,
          firstName,
          lastName,
          departmentName,
          jobTitle,
          localisationName,
          coverPictureUrl,
          profilePictureUrl,
          contactFields,
          profileFields,
          organizationChart

        )
  }

    public override fun selectLatestDisplayed(
        organizationId: String,
        size: Long
    ): Query<DbUserProfile> = selectLatestDisplayedMapped(organizationId,size) {
            userId, organizationId, email, fullName, firstName, lastName, departmentName, jobTitle,
            localisationName, coverPictureUrl, profilePictureUrl,contactFields,profileFields,
            organizationChart ->

    DbUserProfile(
        userId,
        organizationId,
        email,
        fullName,
        firstName,
        lastName,
        departmentName,
        jobTitle,
        localisationName,
        coverPictureUrl,
        profilePictureUrl,
        contactFields,
        profileFields,
        organizationChart
    )
    }

    /**
     * Writes or replaces one whole profile row; null fields bind SQL NULL, and the three
     * structured fields are encoded to text by the adapters before binding.
     */
    public override fun insert(dbUserProfile: DbUserProfile) {
        driver.execute(
            identifier = -270064123,
            sql = """
 |INSERT OR REPLACE INTO dbUserProfile
 |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
  """.trimMargin(),
            parameters = 14,
            ) {
  // Bind indexes 1 to 14 must follow the column order of dbUserProfile, because the INSERT names
  // no columns.
  bindString(1, dbUserProfile.userId)
  bindString(2, dbUserProfile.organizationId)
  bindString(3, dbUserProfile.email)
  bindString(4, dbUserProfile.fullName)
  bindString(5, dbUserProfile.firstName)
  bindString(6, dbUserProfile.lastName)
  bindString(7, dbUserProfile.departmentName)
  bindString(8, dbUserProfile.jobTitle)
  bindString(9, dbUserProfile.localisationName)
  bindString(10, dbUserProfile.coverPictureUrl)
  bindString(11, dbUserProfile.profilePictureUrl)
  bindString(12, dbUserProfile.contactFields?.let { database.dbUserProfileAdapter.contactFieldsAdapter.encode(it) })
  bindString(13, dbUserProfile.profileFields?.let { database.dbUserProfileAdapter.profileFieldsAdapter.encode(it) })
  bindString(14, dbUserProfile.organizationChart?.let { database.dbUserProfileAdapter.organizationChartAdapter.encode(it) })
  }
        // Re-run every query that reads dbUserProfile.
        notifyQueries(-270064123,
            { database.userProfileQueries.latestDisplayedListeners + database.userProfileQueries.selectByIdListeners })
}

    /**
     * Upserts the display record for one profile without touching the profile row, so only
     * latestDisplayedListeners is notified and selectById results stay as they are.
     */
    override fun insertLocalData(dbUserProfileLocalData: DbUserProfileLocalData) {
        driver.execute(
            identifier = 556348345,
            sql = """
            |INSERT OR REPLACE INTO dbUserProfileLocalData
            |VALUES (?, ?, ?)
  """.trimMargin(),
            parameters = 3 ,
            ) {
                bindString(1, dbUserProfileLocalData.userId)
                bindString(2, dbUserProfileLocalData.organizationId)
                // The adapter's encoded timestamp is converted with toLong before binding; a null
                // lastDisplayedAt binds NULL, and such a row fails the NOTNULL filter in
                // selectLatestDisplayed, so that profile drops out of the latest list.
                bindLong(3, dbUserProfileLocalData.lastDisplayedAt.let {
                    it?.let {
                        database.dbUserProfileLocalDataAdapter.lastDisplayedAtAdapter
                            .encode(it).toLong()
                    }
                })
  }
        notifyQueries(556348345,
            { database.userProfileQueries.latestDisplayedListeners })
}
    
    /**
     * Clearing display records empties every selectLatestDisplayed result, since its inner join
     * needs a local-data row; selectById reads only dbUserProfile, so its queries are not
     * notified.
     */
    public override fun deleteAllLocalData() {
        driver.execute(
                identifier = -7352699,
                sql = "DELETE\nFROM dbUserProfileLocalData",
                parameters = 0)
        notifyQueries(-7352699,
            { database.userProfileQueries.latestDisplayedListeners })
}
    
    /**
     * Removes all profiles but leaves dbUserProfileLocalData rows in place; those rows then join
     * to nothing, so the latest-displayed list is empty until profiles are inserted again.
     */
    public override fun deleteAll() {
        driver.execute(
                identifier = -1808793541,
                sql = "DELETE\nFROM dbUserProfile",
                parameters = 0)
        // Both profile queries read dbUserProfile, so both listener lists are notified, matching
        // insert.
        notifyQueries(-1808793541,
            { database.userProfileQueries.latestDisplayedListeners + database.userProfileQueries.selectByIdListeners })
}

    /**
     * Query for an organization's most recently displayed profiles; organizationId and size are
     * fixed when the query is built and bound again each time execute runs, including when it is
     * executed again after a notify.
     */
    private inner class SelectLatestDisplayed<out T : Any>(
        @JvmField
        public val organizationId: String,
        @JvmField
        public val size : Long,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(latestDisplayedListeners, mapper) {
        /**
         * The inner join keeps only profiles that have a local-data row for the same user and
         * organization; rows are sorted newest first by last_displayed_at and cut to size. For
         * example, with size 3 and five matching rows displayed at 10, 50, 20, 40 and 30, the
         * result holds the profiles shown at 50, 40 and 30. In SQLite a negative LIMIT means no
         * limit.
         */
        public override fun execute(): SqlCursor = driver.executeQuery(
                identifier = -1441899477,
                sql = """
            |SELECT dbUserProfile.*
            |FROM dbUserProfile
            |JOIN dbUserProfileLocalData
            |    ON dbUserProfileLocalData.user_id = dbUserProfile.user_id
            |    AND dbUserProfileLocalData.organization_id = dbUserProfile.organization_id
            |WHERE last_displayed_at NOTNULL AND dbUserProfile.organization_id = ?
            |ORDER BY last_displayed_at DESC
            |LIMIT ?
  """.trimMargin(),
            parameters = 2
            ) {
            // Parameter indexes follow the order of the ? markers: 1 is the organization filter
            // and 2 is the LIMIT.
            this.bindString(1,organizationId)
            this.bindLong(2,size)}

        public override fun toString(): String = "UserProfile.sq:selectLatestDisplayed"
    }

    /**
     * Query for one profile keyed by both ids, so the same user id under another organization is a
     * different row and is not returned.
     */
    private inner class SelectById<out T : Any>(
        @JvmField
        public val userId: String,
        @JvmField
        public val organizationId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(selectByIdListeners, mapper) {
        /**
         * Both ids must match; when no row matches, the cursor is empty and no error is raised.
         */
        public override fun execute(): SqlCursor = driver.executeQuery(
                identifier = -150153887,
                sql = """
  |SELECT *
  |FROM dbUserProfile
  |WHERE user_id = ? AND organization_id = ?
  """.trimMargin(),
            parameters = 2
            ) {this.bindString(1,userId)
        this.bindString(2,organizationId)
        }

        public override fun toString(): String = "UserProfile.sq:selectById"
    }
}
