/*
 * Reads, replaces and clears owner rows in the dbOwner table through a SqlDriver, converting each
 * row to and from DbOwner. Boolean fields are stored as 1/0 integers, and list, customization and
 * account-type fields pass through the encode/decode adapters on database.dbOwnerAdapter, with
 * null values kept as SQL NULL. Each write runs its statement and then calls notifyQueries, so
 * live queries registered in the ownerQueries listener list run again. selectOwner builds one such
 * live query from selectAllWith and OwnerMapper. Neither the insert nor the select names its
 * columns, so both the binding order and the cursor read order must follow the table's column
 * order.
 */
package com.calvinor.android.data.db.queries

import com.calvinor.android.features.authentication.account.AuthScreen
import com.calvinor.android.features.authentication.account.DbOwner
import com.calvinor.android.features.authentication.data.model.AuthProviderType
import com.calvinor.android.features.authentication.data.model.DbCustomization
import com.calvinor.android.features.authentication.data.model.DbSocialNetworkAccess
import com.calvinor.android.features.authentication.data.model.DbSocialNetworkCapability
import com.calvinor.android.features.authentication.data.model.DbSocialNetworkSetting
import com.calvinor.android.features.authentication.data.model.SocialNetworkFeature
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class OwnerQueries(
    private val database: OwnerDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver), AuthScreen {
    /**
     * Holds the queries built by selectAllWith that currently have listeners; a copy-on-write list
     * lets notifyQueries iterate it while queries register or unregister.
     */
    internal val queryListeners: MutableList<Query<*>> = copyOnWriteList()

    override fun deleteOwner() {
        // Without a WHERE clause this removes every owner row, and an empty table is not an error;
        // the final argument of 0 means no parameters are bound.
        driver.execute(2143548700, """DELETE
        |FROM dbOwner""".trimMargin(), 0)
        // Runs after the delete so that listening queries, such as the one from selectOwner,
        // reload and see the empty table.
        notifyQueries(2143548700, { database.ownerQueries.queryListeners })
    }

    /**
     * Returns a lazy Query; each execution reads every row and maps it positionally into a
     * DbOwner, so an empty table gives an empty list.
     */
    override fun selectOwner(): Query<DbOwner> = selectAllWith(OwnerMapper::create)

    override fun insertOwner(
        owner: DbOwner
    ) {
        // Without a column list, the 26 placeholders fill the table's columns in declared order. A
        // row that conflicts on a primary or unique key replaces the old row instead of failing.
        driver.execute(-1108431554, """INSERT OR REPLACE INTO dbOwner
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""".trimMargin(), 26) {
            // Bind indexes start at 1 while cursor columns start at 0, so the value bound at n is
            // read back from column n-1. For example, organizationId is bound at 14 and read from
            // column 13.
            bindString(1, owner.accountId)
            // A null accountType skips the adapter and binds NULL; the same let pattern applies to
            // every adapter-encoded field below.
            bindString(2, owner.accountType?.let { database.dbOwnerAdapter.accountTypeAdapter.encode(it) })
            // True is stored as 1 and false as 0; selectAllWith reads back only exactly 1 as true.
            bindLong(3, if (owner.canAccessSA) 1L else 0L)
            bindString(4, owner.email)
            bindLong(5, if (owner.isMobileNotificationEnabled) 1L else 0L)
            bindLong(6, if (owner.isSuperAdmin) 1L else 0L)
            bindString(7, owner.firstName)
            bindString(8, owner.fullName)
            bindString(9, owner.lastName)
            bindString(10, owner.lang)
            bindString(11, owner.profilePictureUrl)
            bindLong(12, if (owner.hasAcceptedTerms) 1L else 0L)
            bindString(13, owner.socialNetworkAccessList?.let { database.dbOwnerAdapter.socialNetworkAccessListAdapter.encode(it) })
            bindString(14, owner.organizationId)
            bindString(15, owner.defaultInstanceId)
            bindString(16, owner.customization?.let { database.dbOwnerAdapter.customizationAdapter.encode(it) })
            bindString(17, owner.features?.let { database.dbOwnerAdapter.featuresAdapter.encode(it) })
            bindLong(18, if (owner.hasTermsAndConditions) 1L else 0L)
            bindString(19, owner.mobileInstanceIds?.let { database.dbOwnerAdapter.mobileInstanceIdsAdapter.encode(it) })
            bindString(20, owner.mobileSearchInstanceIds?.let { database.dbOwnerAdapter.mobileSearchInstanceIdsAdapter.encode(it) })
            bindString(21, owner.organizationName)
            bindString(22, owner.slug)
            bindString(23, owner.socialNetworkCapabilities?.let { database.dbOwnerAdapter.socialNetworkCapabilitiesAdapter.encode(it) })
            bindString(24, owner.socialNetworkSettings?.let { database.dbOwnerAdapter.socialNetworkSettingsAdapter.encode(it) })
            bindString(25, owner.websiteUrls?.let { database.dbOwnerAdapter.websiteUrlsAdapter.encode(it) })
            bindString(26, owner.availableLangs?.let { database.dbOwnerAdapter.availableLangsAdapter.encode(it) })
        }
        // Notifies listening queries only after the row is written, so a reload sees the new
        // values.
        notifyQueries(-1108431554, { database.ownerQueries.queryListeners })
    }

    /**
     * Takes any mapper with the 26 column values and returns a Query that re-reads the whole table
     * each time it executes. Registering it in queryListeners makes it re-run after deleteOwner or
     * insertOwner. The columns read with !!, namely accountId, organizationId, organizationName
     * and the boolean flags, throw if they hold NULL.
     */
    fun <T : Any> selectAllWith(mapper: (
        accountId: String,
        accountType: AuthProviderType?,
        canAccessSA: Boolean,
        email: String?,
        isMobileNotificationEnabled: Boolean,
        isSuperAdmin: Boolean,
        firstName: String?,
        fullName: String?,
        lastName: String?,
        lang: String?,
        profilePictureUrl: String?,
        hasAcceptedTerms: Boolean,
        socialNetworkAccessList: List<DbSocialNetworkAccess>?,
        organizationId: String,
        defaultInstanceId: String?,
        customization: DbCustomization?,
        features: List<SocialNetworkFeature>?,
        hasTermsAndConditions: Boolean,
        mobileInstanceIds: List<String>?,
        mobileSearchInstanceIds: List<String>?,
        organizationName: String,
        slug: String?,
        socialNetworkCapabilities: List<DbSocialNetworkCapability>?,
        socialNetworkSettings: List<DbSocialNetworkSetting>?,
        websiteUrls: List<String>?,
        availableLangs: List<String>?
    ) -> T): Query<T> = Query(786282539, queryListeners, driver, "Owner.sq", "selectAll", """SELECT *
    |FROM dbOwner""".trimMargin()) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)?.let { database.dbOwnerAdapter.accountTypeAdapter.decode(it) },
            cursor.getLong(2)!! == 1L,
            cursor.getString(3),
            cursor.getLong(4)!! == 1L,
            cursor.getLong(5)!! == 1L,
            cursor.getString(6),
            cursor.getString(7),
            cursor.getString(8),
            cursor.getString(9),
            cursor.getString(10),
            cursor.getLong(11)!! == 1L,
            cursor.getString(12)?.let { database.dbOwnerAdapter.socialNetworkAccessListAdapter.decode(it) },
            cursor.getString(13)!!,
            cursor.getString(14),
            cursor.getString(15)?.let { database.dbOwnerAdapter.customizationAdapter.decode(it) },
            cursor.getString(16)?.let { database.dbOwnerAdapter.featuresAdapter.decode(it) },
            cursor.getLong(17)!! == 1L,
            cursor.getString(18)?.let { database.dbOwnerAdapter.mobileInstanceIdsAdapter.decode(it) },
            cursor.getString(19)?.let { database.dbOwnerAdapter.mobileSearchInstanceIdsAdapter.decode(it) },
            cursor.getString(20)!!,
            cursor.getString(21),
            cursor.getString(22)?.let { database.dbOwnerAdapter.socialNetworkCapabilitiesAdapter.decode(it) },
            cursor.getString(23)?.let { database.dbOwnerAdapter.socialNetworkSettingsAdapter.decode(it) },
            cursor.getString(24)?.let { database.dbOwnerAdapter.websiteUrlsAdapter.decode(it) },
            cursor.getString(25)?.let { database.dbOwnerAdapter.availableLangsAdapter.decode(it) }
        )
    }

    /**
     * Passes each argument positionally to the DbOwner constructor, so that constructor's
     * parameter order must match the column order used by selectAllWith.
     */
    private object OwnerMapper {
        fun create(
            accountId: String,
            accountType: AuthProviderType?,
            canAccessSA: Boolean,
            email: String?,
            isMobileNotificationEnabled: Boolean,
            isSuperAdmin: Boolean,
            firstName: String?,
            fullName: String?,
            lastName: String?,
            lang: String?,
            profilePictureUrl: String?,
            hasAcceptedTerms: Boolean,
            socialNetworkAccessList: List<DbSocialNetworkAccess>?,
            organizationId: String,
            defaultInstanceId: String?,
            customization: DbCustomization?,
            features: List<SocialNetworkFeature>?,
            hasTermsAndConditions: Boolean,
            mobileInstanceIds: List<String>?,
            mobileSearchInstanceIds: List<String>?,
            organizationName: String,
            slug: String?,
            socialNetworkCapabilities: List<DbSocialNetworkCapability>?,
            socialNetworkSettings: List<DbSocialNetworkSetting>?,
            websiteUrls: List<String>?,
            availableLangs: List<String>?
        ) = DbOwner(
            accountId,
            accountType,
            canAccessSA,
            email,
            isMobileNotificationEnabled,
            isSuperAdmin,
            firstName,
            fullName,
            lastName,
            lang,
            profilePictureUrl,
            hasAcceptedTerms,
            socialNetworkAccessList,
            organizationId,
            defaultInstanceId,
            customization,
            features,
            hasTermsAndConditions,
            mobileInstanceIds,
            mobileSearchInstanceIds,
            organizationName,
            slug,
            socialNetworkCapabilities,
            socialNetworkSettings,
            websiteUrls,
            availableLangs
        )
    }
}
