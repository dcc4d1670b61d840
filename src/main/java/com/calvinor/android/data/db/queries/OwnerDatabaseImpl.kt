/*
 * Stores signed-in owner accounts and their organizations, plus each owner's content language, in
 * SQLite through one SqlDriver. The class is a transacter that exposes two query objects, each
 * built from this instance and the same driver. The nested Schema either creates both tables
 * directly at version 8 or upgrades an older file one version at a time. create and the last
 * migrate step must end with the same tables, so any schema change needs both a matching numbered
 * step and a higher version. Both tables keep at most one row per key, and a later insert for the
 * same key replaces the earlier row.
 */
package com.calvinor.android.data.db.queries

import com.calvinor.android.ownerdb.OwnerDatabase
import com.calvinor.android.features.authentication.account.DbOwner
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

/**
 * Extends TransacterImpl over the given driver and implements OwnerDatabase by holding the two
 * query objects; dbOwnerAdapter is only stored here, as a public property set at construction.
 */
@Suppress("NestedLambdaShadowedImplicitParameter", "RedundantNullableReturnType", "UNCHECKED_CAST")
internal class OwnerDatabaseImpl(
    driver: SqlDriver,
    public val dbOwnerAdapter: DbOwner.OwnerAdapters
) : TransacterImpl(driver), OwnerDatabase {
    /**
     * Both query objects are created once, when the database object is built, and are handed this
     * instance together with the driver it was constructed with.
     */
    public override val ownerQueries: OwnerQueries = OwnerQueries(this, driver)
    public override val preferredLanguageQueries: PreferredLanguageQueries =
            PreferredLanguageQueries(this, driver)

    /**
     * SQLDelight drivers use a SqlDriver.Schema to build a new database with create or to bring an
     * older one up to version with migrate, so these three members have to agree.
     */
    public object Schema : SqlDriver.Schema {
        // Must be one more than the highest k in migrate's oldVersion <= k checks, here 7 + 1 = 8;
        // raising it without adding a step would leave upgraded databases behind fresh ones.
        public override val version: Int
            get() = 8

        // Builds the version 8 layout in one pass on an empty database, with no rows; no migration
        // step runs after it, so every column that a migration adds must also appear here.
        public override fun create(driver: SqlDriver) {
            // UNIQUE with ON CONFLICT REPLACE makes an insert for an existing owner_id delete the
            // old row and keep the new one, so each owner has at most one content language.
            driver.execute(null, """CREATE TABLE dbPreferredLanguage (
            |        owner_id TEXT NOT NULL,
            |        content_lang TEXT NOT NULL,
            |
            |    UNIQUE (owner_id) ON CONFLICT REPLACE
            |)
        """.trimMargin(), 0)
            // Column list and order match what migrate produces: the table rebuilt in step 5 to 6,
            // followed by organization_availableLangs appended in step 7 to 8. The INTEGER NOT
            // NULL flag columns have no default here, so every insert must supply them.
            driver.execute(null, """CREATE TABLE dbOwner (
            |        account_id TEXT NOT NULL,
            |        account_accountType TEXT,
            |        account_canAccessSA INTEGER NOT NULL,
            |        account_email TEXT,
            |        account_isMobileNotificationEnabled INTEGER NOT NULL,
            |        account_isSuperAdmin INTEGER NOT NULL,
            |        account_firstName TEXT,
            |        account_fullName TEXT,
            |        account_lastName TEXT,
            |        account_lang TEXT,
            |        account_profilePictureUrl TEXT,
            |        account_hasAcceptedTerms INTEGER NOT NULL,
            |        account_socialNetworkAccessList TEXT,
            |        organization_id TEXT NOT NULL,
            |        organization_defaultInstanceId TEXT,
            |        organization_customization TEXT,
            |        organization_features TEXT,
            |        organization_hasTermsAndConditions INTEGER NOT NULL,
            |        organization_mobileInstanceIds TEXT,
            |        organization_mobileSearchInstanceIds TEXT,
            |        organization_name TEXT NOT NULL,
            |        organization_slug TEXT,
            |        organization_socialNetworkCapabilities TEXT,
            |        organization_socialNetworkSettings TEXT,
            |        organization_websiteUrls TEXT,
            |        organization_availableLangs TEXT,
            |
            |    UNIQUE (account_id) ON CONFLICT REPLACE
            |)
        """.trimMargin(), 0)
        }

        // Applies every schema step between oldVersion and newVersion in order.
        public override fun migrate(
            driver: SqlDriver,
            oldVersion: Int,
            newVersion: Int
        ) {
            // Each block is guarded by oldVersion <= k && newVersion > k and moves the schema from
            // version k to k + 1, so blocks run in ascending order. For example, oldVersion 3 and
            // newVersion 8 run the blocks for k = 3, 4, 5, 6 and 7, while oldVersion 1 runs all
            // seven. This first step adds a NOT NULL column by rebuilding the table, because the
            // final column is declared without a default.
            if (oldVersion <= 1 && newVersion > 1) {
                // Renaming first frees the dbOwner name for the rebuilt table while keeping the
                // existing rows available to copy from.
                driver.execute(null, "ALTER TABLE dbOwner RENAME TO dbOwner_old", 0)
                // SQLite only accepts adding a NOT NULL column when a non-null default is given;
                // the default also sets notifications to 1 on every existing owner row before the
                // copy.
                driver.execute(null, """ALTER TABLE dbOwner_old
            |    ADD account_isMobileNotificationEnabled INTEGER NOT NULL DEFAULT 1
            """.trimMargin(), 0)
                // Version 2 layout: it still has account_socialPermissions and
                // organization_mobileGoogleAnalyticsId, which later steps remove, and lacks
                // organization_websiteUrls, which the next step adds.
                driver.execute(null, """CREATE TABLE dbOwner (
                |        account_id TEXT NOT NULL,
                |        account_accountType TEXT,
                |        account_email TEXT,
                |        account_isMobileNotificationEnabled INTEGER NOT NULL,
                |        account_firstName TEXT,
                |        account_fullName TEXT,
                |        account_lastName TEXT,
                |        account_lang TEXT,
                |        account_profilePictureUrl TEXT,
                |        account_hasAcceptedTerms INTEGER NOT NULL,
                |        account_socialPermissions TEXT,
                |        account_socialNetworkAccessList TEXT,
                |        organization_id TEXT NOT NULL,
                |        organization_defaultInstanceId TEXT,
                |        organization_customization TEXT,
                |        organization_features TEXT,
                |        organization_hasTermsAndConditions INTEGER NOT NULL,
                |        organization_mobileInstanceIds TEXT,
                |        organization_mobileSearchInstanceIds TEXT,
                |        organization_mobileGoogleAnalyticsId TEXT,
                |        organization_name TEXT NOT NULL,
                |        organization_slug TEXT,
                |        organization_socialNetworkCapabilities TEXT,
                |        organization_socialNetworkSettings TEXT,
                |
                |    UNIQUE (account_id) ON CONFLICT REPLACE
                |)
                """.trimMargin(), 0)
                // Copies columns by name, so the old table must already hold every listed column;
                // that is why account_isMobileNotificationEnabled was added to it above.
                driver.execute(null, """INSERT INTO dbOwner (
                |    account_id,
                |    account_accountType,
                |    account_email,
                |    account_isMobileNotificationEnabled,
                |    account_firstName,
                |    account_fullName,
                |    account_lastName,
                |    account_lang,
                |    account_profilePictureUrl,
                |    account_hasAcceptedTerms,
                |    account_socialPermissions,
                |    account_socialNetworkAccessList,
                |    organization_id,
                |    organization_defaultInstanceId,
                |    organization_customization,
                |    organization_features,
                |    organization_hasTermsAndConditions,
                |    organization_mobileInstanceIds,
                |    organization_mobileSearchInstanceIds,
                |    organization_mobileGoogleAnalyticsId,
                |    organization_name,
                |    organization_slug,
                |    organization_socialNetworkCapabilities,
                |    organization_socialNetworkSettings
                |)  SELECT
                |     account_id,
                |     account_accountType,
                |     account_email,
                |     account_isMobileNotificationEnabled,
                |     account_firstName,
                |     account_fullName,
                |     account_lastName,
                |     account_lang,
                |     account_profilePictureUrl,
                |     account_hasAcceptedTerms,
                |     account_socialPermissions,
                |     account_socialNetworkAccessList,
                |     organization_id,
                |     organization_defaultInstanceId,
                |     organization_customization,
                |     organization_features,
                |     organization_hasTermsAndConditions,
                |     organization_mobileInstanceIds,
                |     organization_mobileSearchInstanceIds,
                |     organization_mobileGoogleAnalyticsId,
                |     organization_name,
                |     organization_slug,
                |     organization_socialNetworkCapabilities,
                |     organization_socialNetworkSettings
                |  FROM dbOwner_old
                """.trimMargin(), 0)
                // Dropped only after the copy has run, so the rows exist in one table or the
                // other; later rebuild steps reuse the dbOwner_old name, so it must not remain.
                driver.execute(null, "DROP TABLE dbOwner_old", 0)
            }
            // Step 2 to 3: a nullable column can be added in place without a rebuild, and existing
            // rows get NULL in it.
            if (oldVersion <= 2 && newVersion > 2) {
                driver.execute(null, """ALTER TABLE dbOwner
                |    ADD organization_websiteUrls TEXT
                """.trimMargin(), 0)
            }
            // Step 3 to 4 uses the same rename, add-with-default, rebuild, copy and drop sequence
            // as step 1, here giving every existing owner account_isSuperAdmin = 0.
            if (oldVersion <= 3 && newVersion > 3) {
                driver.execute(null, "ALTER TABLE dbOwner RENAME TO dbOwner_old", 0)
                driver.execute(null, """ALTER TABLE dbOwner_old
                |    ADD account_isSuperAdmin INTEGER NOT NULL DEFAULT 0
                """.trimMargin(), 0)
                // Places account_isSuperAdmin after account_isMobileNotificationEnabled and keeps
                // organization_websiteUrls from step 2, so that column must also be in the copy
                // below.
                driver.execute(null, """CREATE TABLE dbOwner (
                |        account_id TEXT NOT NULL,
                |        account_accountType TEXT,
                |        account_email TEXT,
                |        account_isMobileNotificationEnabled INTEGER NOT NULL,
                |        account_isSuperAdmin INTEGER NOT NULL,
                |        account_firstName TEXT,
                |        account_fullName TEXT,
                |        account_lastName TEXT,
                |        account_lang TEXT,
                |        account_profilePictureUrl TEXT,
                |        account_hasAcceptedTerms INTEGER NOT NULL,
                |        account_socialPermissions TEXT,
                |        account_socialNetworkAccessList TEXT,
                |        organization_id TEXT NOT NULL,
                |        organization_defaultInstanceId TEXT,
                |        organization_customization TEXT,
                |        organization_features TEXT,
                |        organization_hasTermsAndConditions INTEGER NOT NULL,
                |        organization_mobileInstanceIds TEXT,
                |        organization_mobileSearchInstanceIds TEXT,
                |        organization_mobileGoogleAnalyticsId TEXT,
                |        organization_name TEXT NOT NULL,
                |        organization_slug TEXT,
                |        organization_socialNetworkCapabilities TEXT,
                |        organization_socialNetworkSettings TEXT,
                |        organization_websiteUrls TEXT,
                |
                |    UNIQUE (account_id) ON CONFLICT REPLACE
                |)
                """.trimMargin(), 0)
                // organization_websiteUrls is listed on both sides, so values stored since step 2
                // survive the rebuild.
                driver.execute(null, """INSERT INTO dbOwner (
                |    account_id,
                |    account_accountType,
                |    account_email,
                |    account_isMobileNotificationEnabled,
                |    account_isSuperAdmin,
                |    account_firstName,
                |    account_fullName,
                |    account_lastName,
                |    account_lang,
                |    account_profilePictureUrl,
                |    account_hasAcceptedTerms,
                |    account_socialPermissions,
                |    account_socialNetworkAccessList,
                |    organization_id,
                |    organization_defaultInstanceId,
                |    organization_customization,
                |    organization_features,
                |    organization_hasTermsAndConditions,
                |    organization_mobileInstanceIds,
                |    organization_mobileSearchInstanceIds,
                |    organization_mobileGoogleAnalyticsId,
                |    organization_name,
                |    organization_slug,
                |    organization_socialNetworkCapabilities,
                |    organization_socialNetworkSettings,
                |    organization_websiteUrls
                |
                |)  SELECT
                |     account_id,
                |     account_accountType,
                |     account_email,
                |     account_isMobileNotificationEnabled,
                |     account_isSuperAdmin,
                |     account_firstName,
                |     account_fullName,
                |     account_lastName,
                |     account_lang,
                |     account_profilePictureUrl,
                |     account_hasAcceptedTerms,
                |     account_socialPermissions,
                |     account_socialNetworkAccessList,
                |     organization_id,
                |     organization_defaultInstanceId,
                |     organization_customization,
                |     organization_features,
                |     organization_hasTermsAndConditions,
                |     organization_mobileInstanceIds,
                |     organization_mobileSearchInstanceIds,
                |     organization_mobileGoogleAnalyticsId,
                |     organization_name,
                |     organization_slug,
                |     organization_socialNetworkCapabilities,
                |     organization_socialNetworkSettings,
                |     organization_websiteUrls
                |
                |  FROM dbOwner_old
                """.trimMargin(), 0)
                // The old table is removed only after its rows were copied into the new dbOwner.
                driver.execute(null, "DROP TABLE dbOwner_old", 0)
            }
            // Step 4 to 5 removes organization_mobileGoogleAnalyticsId by rebuilding the table
            // without it and copying only the remaining columns. Its stored values are discarded,
            // so no query may still read that column once this step has run.
            if (oldVersion <= 4 && newVersion > 4) {
                // Nothing is added to the old table here, because the rebuilt table only loses a
                // column.
                driver.execute(null, "ALTER TABLE dbOwner RENAME TO dbOwner_old", 0)
                driver.execute(null, """CREATE TABLE dbOwner (
                |        account_id TEXT NOT NULL,
                |        account_accountType TEXT,
                |        account_email TEXT,
                |        account_isMobileNotificationEnabled INTEGER NOT NULL,
                |        account_isSuperAdmin INTEGER NOT NULL,
                |        account_firstName TEXT,
                |        account_fullName TEXT,
                |        account_lastName TEXT,
                |        account_lang TEXT,
                |        account_profilePictureUrl TEXT,
                |        account_hasAcceptedTerms INTEGER NOT NULL,
                |        account_socialPermissions TEXT,
                |        account_socialNetworkAccessList TEXT,
                |        organization_id TEXT NOT NULL,
                |        organization_defaultInstanceId TEXT,
                |        organization_customization TEXT,
                |        organization_features TEXT,
                |        organization_hasTermsAndConditions INTEGER NOT NULL,
                |        organization_mobileInstanceIds TEXT,
                |        organization_mobileSearchInstanceIds TEXT,
                |        organization_name TEXT NOT NULL,
                |        organization_slug TEXT,
                |        organization_socialNetworkCapabilities TEXT,
                |        organization_socialNetworkSettings TEXT,
                |        organization_websiteUrls TEXT,
                |
                |    UNIQUE (account_id) ON CONFLICT REPLACE
                |)
                """.trimMargin(), 0)
                // The SELECT list leaves out organization_mobileGoogleAnalyticsId, and that is how
                // its data is dropped.
                driver.execute(null, """INSERT INTO dbOwner (
                |    account_id,
                |    account_accountType,
                |    account_email,
                |    account_isMobileNotificationEnabled,
                |    account_isSuperAdmin,
                |    account_firstName,
                |    account_fullName,
                |    account_lastName,
                |    account_lang,
                |    account_profilePictureUrl,
                |    account_hasAcceptedTerms,
                |    account_socialPermissions,
                |    account_socialNetworkAccessList,
                |    organization_id,
                |    organization_defaultInstanceId,
                |    organization_customization,
                |    organization_features,
                |    organization_hasTermsAndConditions,
                |    organization_mobileInstanceIds,
                |    organization_mobileSearchInstanceIds,
                |    organization_name,
                |    organization_slug,
                |    organization_socialNetworkCapabilities,
                |    organization_socialNetworkSettings,
                |    organization_websiteUrls
                |
                |)  SELECT
                |     account_id,
                |     account_accountType,
                |     account_email,
                |     account_isMobileNotificationEnabled,
                |     account_isSuperAdmin,
                |     account_firstName,
                |     account_fullName,
                |     account_lastName,
                |     account_lang,
                |     account_profilePictureUrl,
                |     account_hasAcceptedTerms,
                |     account_socialPermissions,
                |     account_socialNetworkAccessList,
                |     organization_id,
                |     organization_defaultInstanceId,
                |     organization_customization,
                |     organization_features,
                |     organization_hasTermsAndConditions,
                |     organization_mobileInstanceIds,
                |     organization_mobileSearchInstanceIds,
                |     organization_name,
                |     organization_slug,
                |     organization_socialNetworkCapabilities,
                |     organization_socialNetworkSettings,
                |     organization_websiteUrls
                |
                |  FROM dbOwner_old
                """.trimMargin(), 0)
                // Dropping the old table frees its name for the rebuild in step 5 to 6.
                driver.execute(null, "DROP TABLE dbOwner_old", 0)
            }
            // Step 5 to 6 turns the permission text in account_socialPermissions into the flag
            // account_canAccessSA, then rebuilds the table without account_socialPermissions.
            if (oldVersion <= 5 && newVersion > 5) {
                driver.execute(null, "ALTER TABLE dbOwner RENAME TO dbOwner_old", 0)
                // Every existing row starts at 0, and the update below raises only the matching
                // rows to 1.
                driver.execute(null, """ALTER TABLE dbOwner_old
                |    ADD account_canAccessSA INTEGER NOT NULL DEFAULT 0
                """.trimMargin(), 0)
                // Example: a row whose account_socialPermissions contains
                // CAN_ACCESS_SOCIAL_ADVOCACY_BASIC_FEATURES anywhere in its text gets 1. A row
                // with other permissions keeps 0, and so does a NULL value, because LIKE on NULL
                // is not true. This has to run before the copy, since the permission text is not
                // carried into the new table.
                driver.execute(null, """UPDATE dbOwner_old SET account_canAccessSA = 1 WHERE account_socialPermissions LIKE "%CAN_ACCESS_SOCIAL_ADVOCACY_BASIC_FEATURES%"
                """.trimMargin(), 0)
                // Puts account_canAccessSA right after account_accountType, the same position it
                // has in create.
                driver.execute(null, """CREATE TABLE dbOwner (
                |        account_id TEXT NOT NULL,
                |        account_accountType TEXT,
                |        account_canAccessSA INTEGER NOT NULL,
                |        account_email TEXT,
                |        account_isMobileNotificationEnabled INTEGER NOT NULL,
                |        account_isSuperAdmin INTEGER NOT NULL,
                |        account_firstName TEXT,
                |        account_fullName TEXT,
                |        account_lastName TEXT,
                |        account_lang TEXT,
                |        account_profilePictureUrl TEXT,
                |        account_hasAcceptedTerms INTEGER NOT NULL,
                |        account_socialNetworkAccessList TEXT,
                |        organization_id TEXT NOT NULL,
                |        organization_defaultInstanceId TEXT,
                |        organization_customization TEXT,
                |        organization_features TEXT,
                |        organization_hasTermsAndConditions INTEGER NOT NULL,
                |        organization_mobileInstanceIds TEXT,
                |        organization_mobileSearchInstanceIds TEXT,
                |        organization_name TEXT NOT NULL,
                |        organization_slug TEXT,
                |        organization_socialNetworkCapabilities TEXT,
                |        organization_socialNetworkSettings TEXT,
                |        organization_websiteUrls TEXT,
                |
                |    UNIQUE (account_id) ON CONFLICT REPLACE
                |)
                """.trimMargin(), 0)
                // account_socialPermissions is left out of both lists, so only the flag derived
                // from it remains after this step.
                driver.execute(null, """INSERT INTO dbOwner (
                |    account_id,
                |    account_accountType,
                |    account_canAccessSA,
                |    account_email,
                |    account_isMobileNotificationEnabled,
                |    account_isSuperAdmin,
                |    account_firstName,
                |    account_fullName,
                |    account_lastName,
                |    account_lang,
                |    account_profilePictureUrl,
                |    account_hasAcceptedTerms,
                |    account_socialNetworkAccessList,
                |    organization_id,
                |    organization_defaultInstanceId,
                |    organization_customization,
                |    organization_features,
                |    organization_hasTermsAndConditions,
                |    organization_mobileInstanceIds,
                |    organization_mobileSearchInstanceIds,
                |    organization_name,
                |    organization_slug,
                |    organization_socialNetworkCapabilities,
                |    organization_socialNetworkSettings,
                |    organization_websiteUrls
                |
                |)  SELECT
                |     account_id,
                |     account_accountType,
                |     account_canAccessSA,
                |     account_email,
                |     account_isMobileNotificationEnabled,
                |     account_isSuperAdmin,
                |     account_firstName,
                |     account_fullName,
                |     account_lastName,
                |     account_lang,
                |     account_profilePictureUrl,
                |     account_hasAcceptedTerms,
                |     account_socialNetworkAccessList,
                |     organization_id,
                |     organization_defaultInstanceId,
                |     organization_customization,
                |     organization_features,
                |     organization_hasTermsAndConditions,
                |     organization_mobileInstanceIds,
                |     organization_mobileSearchInstanceIds,
                |     organization_name,
                |     organization_slug,
                |     organization_socialNetworkCapabilities,
                |     organization_socialNetworkSettings,
                |     organization_websiteUrls
                |
                |  FROM dbOwner_old
                """.trimMargin(), 0)
                // Removes the old table, and with it the last copy of the
                // account_socialPermissions text.
                driver.execute(null, "DROP TABLE dbOwner_old", 0)
            }
            // Step 6 to 7 creates the language table with the same statement as create; existing
            // owners have no language row until one is inserted.
            if (oldVersion <= 6 && newVersion > 6) {
                driver.execute(null, """CREATE TABLE dbPreferredLanguage (
                |        owner_id TEXT NOT NULL,
                |        content_lang TEXT NOT NULL,
                |
                |    UNIQUE (owner_id) ON CONFLICT REPLACE
                |)
                """.trimMargin(), 0)
            }
            // Step 7 to 8 appends a nullable column at the end, which is also where create places
            // it; existing rows get NULL.
            if (oldVersion <= 7 && newVersion > 7) {
                driver.execute(null, """ALTER TABLE dbOwner
                |    ADD organization_availableLangs TEXT
                """.trimMargin(), 0)
            }
        }
    }
}
