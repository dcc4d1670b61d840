/*
 * Implements the app's SQLDelight database: one object that owns a SqlDriver, exposes a query
 * object for each group of tables and carries the column adapters for the stored models. Every
 * query object is built with this database instance and the same driver, so they all work through
 * one connection and the transaction support inherited from TransacterImpl. The nested Schema
 * either builds a fresh version-23 database in create, or brings an older file forward in migrate.
 * migrate does this by replaying each numbered step between the stored version and the requested
 * one, in ascending order.
 */
package com.calvinor.android.community.db.queries

import com.calvinor.android.database.schema.AppDatabase
import com.calvinor.android.features.app.directory.view.DbAppDirectory
import com.calvinor.android.features.app.directory.view.DbAppDirectoryEntry
import com.calvinor.android.features.community.data.model.DbCommunity
import com.calvinor.android.features.community.data.model.Post
import com.calvinor.android.features.community.data.model.PostShare
import com.calvinor.android.features.core.datasource.DbMobileConfiguration
import com.calvinor.android.features.search.suggestions.DbSearchTab
import com.calvinor.android.features.user.directory.converters.DbUserProfile
import com.calvinor.android.features.user.directory.converters.DbUserProfileLocalData
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

/**
 * Concrete database that receives the SqlDriver and one column-adapter set per stored model. The
 * driver goes to TransacterImpl, which supplies the transaction methods, and to every query
 * object. The adapters stay as internal properties. Any code in the module that holds this
 * instance can reach them, including the query objects, each of which receives this instance as
 * its first argument.
 */
internal class AppDatabaseImpl(
  driver: SqlDriver,
  internal val dbAppDirectoryAdapter: DbAppDirectory.DbAppDirectoryAdapter,
  internal val dbAppDirectoryEntryAdapter: DbAppDirectoryEntry.DbAppDirectoryEntryAdapter,
  internal val dbCommunityAdapter: DbCommunity.Adapters,
  internal val dbMobileConfigurationAdapter: DbMobileConfiguration.MobileConfigurationAdapters,
  internal val dbPostAdapter: Post.PostAdapter,
  internal val dbPostShareAdapter: PostShare.PostShareAdapter,
  internal val dbSearchTabAdapter: DbSearchTab.Adapter,
  internal val dbUserProfileAdapter: DbUserProfile.UserProfileColumnAdapters,
  internal val dbUserProfileLocalDataAdapter: DbUserProfileLocalData.LocalDataColumnAdapters
) : TransacterImpl(driver), AppDatabase {
  /**
   * Each query property is created once, during construction. Kotlin runs these initializers top
   * to bottom after the constructor-declared adapter properties are set. So a query object's
   * constructor already sees every adapter, but any query property declared after its own is still
   * unassigned at that moment.
   */
  override val appDirectoryEntryQueries: AppDirectoryEntryQueriesImpl =
      AppDirectoryEntryQueriesImpl(this, driver)
  
  override val appDirectoryQueries: AppDirectoryQueriesImpl = AppDirectoryQueriesImpl(this, driver)
  
  override val communityPostPositionQueries: CommunityPostPositionQueriesImpl =
      CommunityPostPositionQueriesImpl(this, driver)
  
  override val communityQueries: CommunityQueriesImpl = CommunityQueriesImpl(this, driver)
  
  override val communityAllPositionQueries: CommunityAllPositionQueriesImpl =
      CommunityAllPositionQueriesImpl(this, driver)
  
  override val communityFollowedPositionQueries: CommunityFollowedPositionQueriesImpl =
      CommunityFollowedPositionQueriesImpl(this, driver)
  
  override val communityPinnedPostPositionQueries: PinnedPostPositionQueriesImpl =
      PinnedPostPositionQueriesImpl(this, driver)
  
  override val communitySimpleQueries: CommunitySimpleQueries = CommunitySimpleQueries(this, driver)
  
  override val communityWritablePositionQueries: CommunityWritablePositionQueries =
      CommunityWritablePositionQueries(this, driver)
  
  override val feedPostPositionQueries: FeedPostPositionQueriesImpl = FeedPostPositionQueriesImpl(this,
      driver)
  
  override val instanceQueries: InstanceQueriesImpl = InstanceQueriesImpl(this, driver)
  
  override val mobileConfigurationQueries: MobileConfigurationQueriesImpl =
      MobileConfigurationQueriesImpl(this, driver)
  
  override val postQueries: PostQueriesImpl = PostQueriesImpl(this, driver)
  
  override val postShareQueries: PostShareQueriesImpl = PostShareQueriesImpl(this, driver)
  
  override val searchTabQueries: SearchTabQueries = SearchTabQueries(this, driver)
  
  override val userProfileQueries: UserProfileQueries = UserProfileQueries(this, driver)
  
  override val userProfileLocalDataQueries: UserProfileSaveQueries = UserProfileSaveQueries(this, driver)
  
  /**
   * Holds the two ways a database reaches the current schema: create for an empty file, and
   * migrate for a file stamped with an older number. migrate's last step is numbered 22, and its
   * conditions carry any older version up to the value of version.
   */
  object Schema : SqlDriver.Schema {
    // Raising this number needs a matching step appended at the end of migrate. With 23, the final
    // step runs for any oldVersion up to 22.
    override val version: Int
      get() = 23
    
    // Builds the whole current schema in one pass on an empty database: tables first, then the two
    // views that read from them. Each call passes no statement identifier and zero parameters,
    // since nothing is bound.
    override fun create(driver: SqlDriver): Unit {
      // trimMargin strips the leading whitespace and the pipe from every line before SQLite sees
      // the text. A profile is keyed by the user and organization pair, so one user_id may appear
      // once per organization. ON CONFLICT REPLACE makes an insert with an existing pair delete
      // the old row and keep the new one, so writes behave as upserts.
      driver.execute(null, """
          |CREATE TABLE dbUserProfile (
          |    user_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    email TEXT,
          |    full_name TEXT,
          |    first_name TEXT,
          |    last_name TEXT,
          |    department_name TEXT,
          |    job_title TEXT,
          |    localisation_name TEXT,
          |    cover_picture_url TEXT,
          |    profile_picture_url TEXT,
          |    contact_fields TEXT,
          |    profile_fields TEXT,
          |    organization_chart TEXT,
          |
          |    UNIQUE (user_id, organization_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Kept in its own table under the same pair key, so replacing a dbUserProfile row leaves
      // last_displayed_at untouched. A second write for the same pair replaces the earlier local
      // row.
      driver.execute(null, """
          |CREATE TABLE dbUserProfileLocalData (
          |    user_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    last_displayed_at INTEGER,
          |
          |    UNIQUE (user_id, organization_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // One row per instance_id; writing an existing id replaces its name. dbCommunity rows point
      // here through community_instance_id.
      driver.execute(null, """
          |CREATE TABLE dbInstance (
          |    instance_id TEXT NOT NULL,
          |    instance_name TEXT NOT NULL,
          |
          |    UNIQUE (instance_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Unique on id, organization and owner together, so the same configuration id can be stored
      // once for each organization and owner combination. priority is NOT NULL, so every insert
      // must supply it.
      driver.execute(null, """
          |CREATE TABLE dbMobileConfiguration (
          |    mobile_configuration_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    owner_id TEXT NOT NULL,
          |    name TEXT NOT NULL,
          |    priority INTEGER NOT NULL,
          |    main_modules TEXT,
          |    explore_module TEXT,
          |
          |    UNIQUE (
          |        mobile_configuration_id,
          |        organization_id,
          |        owner_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Ordered list of communities in which each community holds one position and each position
      // one community. With REPLACE on both keys, one insert can remove two rows. Given (A,0) and
      // (B,1), inserting (A,1) deletes (A,0) for the community clash and (B,1) for the position
      // clash, leaving only (A,1). SQLite accepts this foreign key to dbCommunity even though that
      // table is created further down.
      driver.execute(null, """
          |CREATE TABLE dbCommunityAllPosition (
          |    communityAllPosition_community_id TEXT NOT NULL,
          |    communityAllPosition_position INTEGER NOT NULL,
          |
          |    FOREIGN KEY(communityAllPosition_community_id) REFERENCES dbCommunity(community_id),
          |    UNIQUE (communityAllPosition_community_id) ON CONFLICT REPLACE,
          |    UNIQUE (communityAllPosition_position) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Per-community post order. Within one community a position holds one post and a post holds
      // one position, while other communities may reuse both. Example: (p1,c1,0) and (p1,c2,0)
      // coexist, and inserting (p2,c1,0) replaces only the first of them.
      driver.execute(null, """
          |CREATE TABLE dbCommunityPostPosition (
          |    communityPostPosition_post_id TEXT NOT NULL,
          |    communityPostPosition_community_id TEXT NOT NULL,
          |    communityPostPosition_position INTEGER NOT NULL,
          |
          |    FOREIGN KEY(communityPostPosition_post_id) REFERENCES dbPost(post_id),
          |    FOREIGN KEY(communityPostPosition_community_id) REFERENCES dbCommunity(community_id),
          |    UNIQUE (
          |        communityPostPosition_community_id,
          |        communityPostPosition_position
          |    ) ON CONFLICT REPLACE,
          |    UNIQUE (
          |        communityPostPosition_community_id,
          |        communityPostPosition_post_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Same one-to-one community and position shape as dbCommunityAllPosition, stored as a
      // separate list so writing its order leaves the other lists alone.
      driver.execute(null, """
          |CREATE TABLE dbCommunityWritablePosition (
          |    communityWritablePosition_community_id TEXT NOT NULL,
          |    communityWritablePosition_position INTEGER NOT NULL,
          |
          |    FOREIGN KEY(communityWritablePosition_community_id) REFERENCES dbCommunity(community_id),
          |    UNIQUE (communityWritablePosition_community_id) ON CONFLICT REPLACE,
          |    UNIQUE (communityWritablePosition_position) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Same keys and replace rules as dbCommunityPostPosition, kept in its own table so pinned
      // order per community is stored apart from the regular post order.
      driver.execute(null, """
          |CREATE TABLE dbCommunityPinnedPostPosition (
          |    communityPinnedPostPosition_post_id TEXT NOT NULL,
          |    communityPinnedPostPosition_community_id TEXT NOT NULL,
          |    communityPinnedPostPosition_position INTEGER NOT NULL,
          |
          |    FOREIGN KEY(communityPinnedPostPosition_post_id) REFERENCES dbPost(post_id),
          |    FOREIGN KEY(communityPinnedPostPosition_community_id) REFERENCES dbCommunity(community_id),
          |    UNIQUE (
          |        communityPinnedPostPosition_community_id,
          |        communityPinnedPostPosition_position
          |    ) ON CONFLICT REPLACE,
          |    UNIQUE (
          |        communityPinnedPostPosition_community_id,
          |        communityPinnedPostPosition_post_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Another independent community ordering, with the same two replace-on-conflict keys as the
      // all and writable lists.
      driver.execute(null, """
          |CREATE TABLE dbCommunityFollowedPosition (
          |    communityFollowedPosition_community_id TEXT NOT NULL,
          |    communityFollowedPosition_position INTEGER NOT NULL,
          |
          |    FOREIGN KEY(communityFollowedPosition_community_id) REFERENCES dbCommunity(community_id),
          |    UNIQUE (communityFollowedPosition_community_id) ON CONFLICT REPLACE,
          |    UNIQUE (communityFollowedPosition_position) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Communities keyed by community_id, each tied to an instance. Besides the id, only
      // community_instance_id and community_title are required. The can_ and is_ flags are
      // nullable INTEGER columns, so an unknown value stays NULL rather than false. The last six
      // columns sit in the order migrate appended them, so a fresh table and one rebuilt by the
      // version-22 step list columns identically.
      driver.execute(null, """
          |CREATE TABLE dbCommunity (
          |    community_id TEXT NOT NULL,
          |    community_can_contribute INTEGER,
          |    community_can_pin INTEGER,
          |    community_can_read_description INTEGER,
          |    community_can_read_posts INTEGER,
          |    community_description TEXT,
          |    community_drive_folder TEXT,
          |    community_instance_id TEXT NOT NULL,
          |    community_post_status TEXT,
          |    community_post_types TEXT,
          |    community_tags_legacy TEXT,
          |    community_thumbnail_url TEXT,
          |    community_title TEXT NOT NULL,
          |    community_url TEXT,
          |    community_can_follow INTEGER,
          |    community_privacy TEXT,
          |    community_is_following INTEGER,
          |    community_are_notifications_enabled INTEGER,
          |    community_can_request_access INTEGER,
          |    community_is_request_access_pending INTEGER,
          |
          |    FOREIGN KEY(community_instance_id) REFERENCES dbInstance(instance_id),
          |    UNIQUE (community_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Links a post to each community it appears in, one row per post and community pair. A post
      // shared into three communities therefore has three rows, each with its own author, time,
      // pinned flag and origin. pinned and origin are NOT NULL, so every insert must supply both.
      driver.execute(null, """
          |CREATE TABLE dbPostShare (
          |    postShare_post_id TEXT NOT NULL,
          |    postShare_community_id TEXT NOT NULL,
          |    postShare_author_id TEXT,
          |    postShare_posted_at INTEGER,
          |    postShare_pinned INTEGER NOT NULL,
          |    postShare_origin INTEGER NOT NULL,
          |
          |    FOREIGN KEY(postShare_post_id) REFERENCES dbPost(post_id),
          |    FOREIGN KEY(postShare_community_id) REFERENCES dbCommunity(community_id),
          |    FOREIGN KEY(postShare_author_id) REFERENCES dbUserProfile(user_id),
          |    UNIQUE (postShare_post_id, postShare_community_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Post content keyed by post_id alone, so a post shared into several communities is stored
      // once and reached through dbPostShare. post_attachment_count is the only required column
      // besides the id. Columns from post_tag_legacy_details onward follow the order migrate
      // appended them with ALTER TABLE, so upgraded and fresh tables match column for column.
      driver.execute(null, """
          |CREATE TABLE dbPost (
          |    post_id TEXT NOT NULL,
          |    post_can_delete INTEGER,
          |    post_can_edit INTEGER,
          |    post_comment_count INTEGER,
          |    post_content TEXT,
          |    post_event_end_date INTEGER,
          |    post_event_start_date INTEGER,
          |    post_excerpt TEXT,
          |    post_files TEXT,
          |    post_images TEXT,
          |    post_attachment_count INTEGER NOT NULL,
          |    post_has_score_voting_system INTEGER,
          |    post_instance_name TEXT,
          |    post_is_liked INTEGER,
          |    post_is_question_answered INTEGER,
          |    post_likes_count INTEGER,
          |    post_links TEXT,
          |    post_score INTEGER,
          |    post_status_Id TEXT,
          |    post_status TEXT,
          |    post_tag_legacy_ids TEXT,
          |    post_title TEXT,
          |    post_type TEXT,
          |    post_url TEXT,
          |    post_user_vote TEXT,
          |    post_version INTEGER,
          |    post_tag_legacy_details TEXT,
          |    post_visible_in_communities_count INTEGER,
          |    post_tags TEXT,
          |    post_mentions TEXT,
          |    post_mentions_details TEXT,
          |
          |    UNIQUE (post_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Single feed order in which each position holds one post and each post one position.
      // Re-inserting a post at a new position removes its old entry, and inserting at a taken
      // position evicts the post that was there.
      driver.execute(null, """
          |CREATE TABLE dbFeedPostPosition (
          |    feedPostPosition_post_id TEXT NOT NULL,
          |    feedPostPosition_position INTEGER NOT NULL,
          |
          |    FOREIGN KEY(feedPostPosition_post_id) REFERENCES dbPost(post_id),
          |    UNIQUE (
          |        feedPostPosition_position
          |    ) ON CONFLICT REPLACE,
          |    UNIQUE (
          |        feedPostPosition_post_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Tabs are unique by template, not by uid. Two writes with the same template leave only the
      // later one, while the same uid may be stored under different templates.
      driver.execute(null, """
          |CREATE TABLE dbSearchTab (
          |    searchTab_template TEXT NOT NULL,
          |    searchTab_uid TEXT NOT NULL,
          |    searchTab_kind TEXT,
          |    searchTab_name TEXT,
          |
          |    UNIQUE (searchTab_template) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Directories keyed by id. appDirectory_favorites is a NOT NULL INTEGER, so every insert
      // must give it a value.
      driver.execute(null, """
          |CREATE TABLE dbAppDirectory (
          |    appDirectory_id TEXT NOT NULL,
          |    appDirectory_name TEXT,
          |    appDirectory_favorites INTEGER NOT NULL,
          |
          |    UNIQUE (appDirectory_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Entries keyed by their own id. The directory reference is nullable, so an entry can be
      // stored with no directory. The double underscore is part of the column name as queries must
      // spell it.
      driver.execute(null, """
          |CREATE TABLE dbAppDirectoryEntry (
          |    appDirectoryEntry_id TEXT NOT NULL,
          |    appDirectoryEntry__appDirectory_id TEXT REFERENCES dbAppDirectory(appDirectory_id),
          |    appDirectoryEntry_link TEXT NOT NULL,
          |    appDirectoryEntry_tags TEXT NOT NULL,
          |    appDirectoryEntry_name TEXT NOT NULL,
          |    appDirectoryEntry_thumbnail TEXT,
          |
          |    UNIQUE (appDirectoryEntry_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Read-only projection of dbUserProfile exposing identity, email, names and picture under
      // userSimple_ aliases. It stores nothing itself, so it always shows the current profile
      // rows. Its column list matches the view that migrate recreates at step 9.
      driver.execute(null, """
          |CREATE VIEW dbUserSimpleView AS SELECT
          |    dbUserProfile.user_id AS userSimple_user_id,
          |    dbUserProfile.organization_id AS userSimple_organization_id,
          |    dbUserProfile.email AS userSimple_email ,
          |    dbUserProfile.full_name AS userSimple_full_name ,
          |    dbUserProfile.first_name AS userSimple_first_name ,
          |    dbUserProfile.last_name AS userSimple_last_name ,
          |    dbUserProfile.profile_picture_url AS userSimple_profile_picture_url
          |FROM dbUserProfile
          """.trimMargin(), 0)
      // Projection of seven dbCommunity columns under communitySimple_ aliases. It refers to
      // dbCommunity by name, which is why the version-22 step renames that table in legacy mode
      // before rebuilding it.
      driver.execute(null, """
          |CREATE VIEW dbCommunitySimpleView AS SELECT
          |    dbCommunity.community_id AS communitySimple_id,
          |    dbCommunity.community_instance_id AS communitySimple_instance_id,
          |    dbCommunity.community_post_status AS communitySimple_post_status,
          |    dbCommunity.community_post_types AS communitySimple_post_types,
          |    dbCommunity.community_thumbnail_url AS communitySimple_thumbnail_url,
          |    dbCommunity.community_title AS communitySimple_title,
          |    dbCommunity.community_url AS communitySimple_url
          |FROM dbCommunity
          """.trimMargin(), 0)
    }
    
    // Applies, in order, every schema step between oldVersion and newVersion.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Int,
      newVersion: Int
    ): Unit {
      // Each block is step k and runs when oldVersion <= k and newVersion > k. An upgrade from 20
      // to 23 therefore runs steps 20, 21 and 22, and 23 to 23 runs none. A new schema change goes
      // in a new block at the end, numbered with the current version before version is raised.
      // Step 1 adds the app directory table.
      if (oldVersion <= 1 && newVersion > 1) {
        driver.execute(null, """
            |CREATE TABLE dbAppDirectory (
            |        appDirectory_id TEXT NOT NULL,
            |        appDirectory_name TEXT,
            |        appDirectory_favorites INTEGER NOT NULL,
            |
            |    UNIQUE (appDirectory_id) ON CONFLICT REPLACE
            |)
            """.trimMargin(), 0)
      }
      // Step 2 adds the instance table that dbCommunity, created at step 7, references through
      // community_instance_id.
      if (oldVersion <= 2 && newVersion > 2) {
        driver.execute(null, """
            |CREATE TABLE dbInstance (
            |    instance_id TEXT NOT NULL,
            |    instance_name TEXT NOT NULL,
            |
            |    UNIQUE (instance_id) ON CONFLICT REPLACE
            |)
            """.trimMargin(), 0)
      }
      // Step 3 adds directory entries, whose nullable reference points at the dbAppDirectory table
      // created in step 1.
      if (oldVersion <= 3 && newVersion > 3) {
        driver.execute(null, """
            |CREATE TABLE dbAppDirectoryEntry (
            |    appDirectoryEntry_id TEXT NOT NULL,
            |    appDirectoryEntry__appDirectory_id TEXT REFERENCES dbAppDirectory(appDirectory_id),
            |    appDirectoryEntry_link TEXT NOT NULL,
            |    appDirectoryEntry_tags TEXT NOT NULL,
            |    appDirectoryEntry_name TEXT NOT NULL,
            |    appDirectoryEntry_thumbnail TEXT,
            |
            |UNIQUE (appDirectoryEntry_id) ON CONFLICT REPLACE
            |)
            """.trimMargin(), 0)
      }
      // Step 4 replaces dbUserProfile's definition using the rename, create, copy, drop sequence,
      // since SQLite's ALTER TABLE cannot rewrite a table's constraints in place.
      if (oldVersion <= 4 && newVersion > 4) {
        // The rename frees the name for the new definition while keeping the old rows readable for
        // the copy below.
        driver.execute(null, "ALTER TABLE dbUserProfile RENAME TO dbUserProfile_old", 0)
        driver.execute(null, """
            |CREATE TABLE dbUserProfile (
            |    user_id TEXT NOT NULL,
            |    organization_id TEXT NOT NULL,
            |    email TEXT,
            |    full_name TEXT,
            |    first_name TEXT,
            |    last_name TEXT,
            |    department_name TEXT,
            |    job_title TEXT,
            |    localisation_name TEXT,
            |    cover_picture_url TEXT,
            |    profile_picture_url TEXT,
            |    contact_fields TEXT,
            |    profile_fields TEXT,
            |    organization_chart TEXT,
            |
            |    UNIQUE (user_id, organization_id) ON CONFLICT REPLACE
            |)
            """.trimMargin(), 0)
        // Copies every column by name, so the old table's column order does not matter. Under the
        // pair key with REPLACE, old rows sharing a user and organization leave only one row
        // behind.
        driver.execute(null, """
            |INSERT INTO dbUserProfile (
            |    user_id,
            |    organization_id,
            |    email,
            |    full_name,
            |    first_name,
            |    last_name,
            |    department_name,
            |    job_title,
            |    localisation_name,
            |    cover_picture_url,
            |    profile_picture_url,
            |    contact_fields,
            |    profile_fields,
            |    organization_chart
            |)  SELECT
            |    user_id,
            |    organization_id,
            |    email,
            |    full_name,
            |    first_name,
            |    last_name,
            |    department_name,
            |    job_title,
            |    localisation_name,
            |    cover_picture_url,
            |    profile_picture_url,
            |    contact_fields,
            |    profile_fields,
            |    organization_chart
            |   FROM dbUserProfile_old
            """.trimMargin(), 0)
        // The old table is dropped only after the copy, so if the copy fails, the rows are still
        // in dbUserProfile_old.
        driver.execute(null, "DROP TABLE dbUserProfile_old", 0)
      }
      // Step 5 adds the search tab table, with the same definition create() uses.
      if (oldVersion <= 5 && newVersion > 5) {
        driver.execute(null, """
            |CREATE TABLE dbSearchTab (
            |    searchTab_template TEXT NOT NULL,
            |    searchTab_uid TEXT NOT NULL,
            |    searchTab_kind TEXT,
            |    searchTab_name TEXT,
            |
            |    UNIQUE (searchTab_template) ON CONFLICT REPLACE
            |)
            """.trimMargin(), 0)
      }
      // Step 6 creates dbUserSimpleView with department, job title and location columns. Step 9
      // drops and recreates it without those three, so an upgraded database ends with the view
      // that create() defines.
      if (oldVersion <= 6 && newVersion > 6) {
        driver.execute(null, """
            |CREATE VIEW dbUserSimpleView AS SELECT
            |    dbUserProfile.user_id AS userSimple_user_id,
            |    dbUserProfile.organization_id AS userSimple_organization_id,
            |    dbUserProfile.email AS userSimple_email ,
            |    dbUserProfile.full_name AS userSimple_full_name ,
            |    dbUserProfile.first_name AS userSimple_first_name ,
            |    dbUserProfile.last_name AS userSimple_last_name ,
            |    dbUserProfile.department_name AS userSimple_department_name ,
            |    dbUserProfile.job_title AS userSimple_job_title ,
            |    dbUserProfile.localisation_name AS userSimple_localisation_name ,
            |    dbUserProfile.profile_picture_url AS userSimple_profile_picture_url
            |FROM dbUserProfile
            """.trimMargin(), 0)
      }
      // Step 7 creates posts, communities and post shares in one step, since dbPostShare
      // references the other two. Both dbPost and dbCommunity later gain appended columns, and
      // step 22 rebuilds dbCommunity entirely.
      if (oldVersion <= 7 && newVersion > 7) {
        driver.execute(null, """
            |CREATE TABLE dbPost (
            |    post_id TEXT NOT NULL,
            |    post_can_delete INTEGER,
            |    post_can_edit INTEGER,
            |    post_comment_count INTEGER,
            |    post_content TEXT,
            |    post_event_end_date INTEGER,
            |    post_event_start_date INTEGER,
            |    post_excerpt TEXT,
            |    post_files TEXT,
            |    post_images TEXT,
            |    post_attachment_count INTEGER NOT NULL,
            |    post_has_score_voting_system INTEGER,
            |    post_instance_name TEXT,
            |    post_is_liked INTEGER,
            |    post_is_question_answered INTEGER,
            |    post_likes_count INTEGER,
            |    post_links TEXT,
            |    post_score INTEGER,
            |    post_status_Id TEXT,
            |    post_status TEXT,
            |    post_tag_legacy_ids TEXT,
            |    post_title TEXT,
            |    post_type TEXT,
            |    post_url TEXT,
            |    post_user_vote TEXT,
            |    post_version INTEGER,
            |
            |    UNIQUE (post_id) ON CONFLICT REPLACE
            |)
            """.trimMargin(), 0)
        // This definition carries community_follow_state. The table rebuilt at step 22 neither
        // declares nor copies it, so at version 23 an upgraded database has lost that column and
        // its values.
        driver.execute(null, """
            |CREATE TABLE dbCommunity (
            |    community_id TEXT NOT NULL,
            |    community_can_contribute INTEGER,
            |    community_can_pin INTEGER,
            |    community_can_read_description INTEGER,
            |    community_can_read_posts INTEGER,
            |    community_description TEXT,
            |    community_drive_folder TEXT,
            |    community_follow_state TEXT,
            |    community_instance_id TEXT NOT NULL,
            |    community_post_status TEXT,
            |    community_post_types TEXT,
            |    community_tags_legacy TEXT,
            |    community_thumbnail_url TEXT,
            |    community_title TEXT NOT NULL,
            |    community_url TEXT,
            |
            |    FOREIGN KEY(community_instance_id) REFERENCES dbInstance(instance_id),
            |    UNIQUE (community_id) ON CONFLICT REPLACE
            |)
            """.trimMargin(), 0)
        // Same definition as the dbPostShare in create(), so no later step touches this table.
        driver.execute(null, """
            |CREATE TABLE dbPostShare (
            |    postShare_post_id TEXT NOT NULL,
            |    postShare_community_id TEXT NOT NULL,
            |    postShare_author_id TEXT,
            |    postShare_posted_at INTEGER,
            |    postShare_pinned INTEGER NOT NULL,
            |    postShare_origin INTEGER NOT NULL,
            |
            |    FOREIGN KEY(postShare_post_id) REFERENCES dbPost(post_id),
            |    FOREIGN KEY(postShare_community_id) REFERENCES dbCommunity(community_id),
            |    FOREIGN KEY(postShare_author_id) REFERENCES dbUserProfile(user_id),
            |    UNIQUE (postShare_post_id, postShare_community_id) ON CONFLICT REPLACE
            |)
            """.trimMargin(), 0)
      }
      // Step 8 adds the three post-ordering tables with only their position key. Step 11 rebuilds
      // all three to add a second unique key.
      if (oldVersion <= 8 && newVersion > 8) {
        driver.execute(null, """
            |CREATE TABLE dbFeedPostPosition (
            |    feedPostPosition_post_id TEXT NOT NULL,
            |    feedPostPosition_position INTEGER NOT NULL,
            |
            |    FOREIGN KEY(feedPostPosition_post_id) REFERENCES dbPost(post_id),
            |    UNIQUE (
            |        feedPostPosition_position
            |    ) ON CONFLICT REPLACE
            |)
            """.trimMargin(), 0)
        // At this version a community may list the same post at two positions; step 11 forbids
        // that.
        driver.execute(null, """
            |CREATE TABLE dbCommunityPostPosition (
            |    communityPostPosition_post_id TEXT NOT NULL,
            |    communityPostPosition_community_id TEXT NOT NULL,
            |    communityPostPosition_position INTEGER NOT NULL,
            |
            |    FOREIGN KEY(communityPostPosition_post_id) REFERENCES dbPost(post_id),
            |    FOREIGN KEY(communityPostPosition_community_id) REFERENCES dbCommunity(community_id),
            |    UNIQUE (
            |        communityPostPosition_community_id,
            |        communityPostPosition_position
            |    ) ON CONFLICT REPLACE
            |)
            """.trimMargin(), 0)
        // Pinned positions, with the same single position key as the table above.
        driver.execute(null, """
            |CREATE TABLE dbCommunityPinnedPostPosition (
            |    communityPinnedPostPosition_post_id TEXT NOT NULL,
            |    communityPinnedPostPosition_community_id TEXT NOT NULL,
            |    communityPinnedPostPosition_position INTEGER NOT NULL,
            |
            |    FOREIGN KEY(communityPinnedPostPosition_post_id) REFERENCES dbPost(post_id),
            |    FOREIGN KEY(communityPinnedPostPosition_community_id) REFERENCES dbCommunity(community_id),
            |    UNIQUE (
            |        communityPinnedPostPosition_community_id,
            |        communityPinnedPostPosition_position
            |    ) ON CONFLICT REPLACE
            |)
            """.trimMargin(), 0)
      }
      // Step 9 narrows the user view to the columns create() defines. SQLite has no ALTER VIEW, so
      // the view is dropped and created again.
      if (oldVersion <= 9 && newVersion > 9) {
        // Without IF EXISTS, this drop requires the view from step 6 to be present when the step
        // runs.
        driver.execute(null, "DROP VIEW dbUserSimpleView", 0)
        driver.execute(null, """
            |CREATE VIEW dbUserSimpleView AS SELECT
            |    dbUserProfile.user_id AS userSimple_user_id,
            |    dbUserProfile.organization_id AS userSimple_organization_id,
            |    dbUserProfile.email AS userSimple_email ,
            |    dbUserProfile.full_name AS userSimple_full_name ,
            |    dbUserProfile.first_name AS userSimple_first_name ,
            |    dbUserProfile.last_name AS userSimple_last_name ,
            |    dbUserProfile.profile_picture_url AS userSimple_profile_picture_url
            |FROM dbUserProfile
            """.trimMargin(), 0)
      }
      // Step 10 appends two nullable columns. Existing rows read NULL in both, and SQLite places
      // new columns after all existing ones.
      if (oldVersion <= 10 && newVersion > 10) {
        driver.execute(null, """
            |ALTER TABLE dbCommunity
            |    ADD community_can_follow INTEGER
            """.trimMargin(), 0)
        driver.execute(null, """
            |ALTER TABLE dbPost
            |    ADD post_tag_legacy_details TEXT
            """.trimMargin(), 0)
      }
      // Step 11 renames all three position tables first, then creates the new definitions, copies
      // the rows and drops the old tables, in that order.
      if (oldVersion <= 11 && newVersion > 11) {
        // None of the tables or views defined here refer to these three tables, so the rename has
        // no other references to rewrite.
        driver.execute(null, "ALTER TABLE dbCommunityPostPosition RENAME TO dbCommunityPostPosition_old",
            0)
        driver.execute(null,
            "ALTER TABLE dbCommunityPinnedPostPosition RENAME TO dbCommunityPinnedPostPosition_old",
            0)
        driver.execute(null, "ALTER TABLE dbFeedPostPosition RENAME TO dbFeedPostPosition_old", 0)
        // The new definitions add a unique post key per community, or across the whole feed for
        // dbFeedPostPosition, matching create().
        driver.execute(null, """
            |CREATE TABLE dbCommunityPostPosition (
            |    communityPostPosition_post_id TEXT NOT NULL,
            |    communityPostPosition_community_id TEXT NOT NULL,
            |    communityPostPosition_position INTEGER NOT NULL,
            |
            |    FOREIGN KEY(communityPostPosition_post_id) REFERENCES dbPost(post_id),
            |    FOREIGN KEY(communityPostPosition_community_id) REFERENCES dbCommunity(community_id),
            |    UNIQUE (
            |        communityPostPosition_community_id,
            |        communityPostPosition_position
            |    ) ON CONFLICT REPLACE,
            |    UNIQUE (
            |        communityPostPosition_community_id,
            |        communityPostPosition_post_id
            |    ) ON CONFLICT REPLACE
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE dbCommunityPinnedPostPosition (
            |    communityPinnedPostPosition_post_id TEXT NOT NULL,
            |    communityPinnedPostPosition_community_id TEXT NOT NULL,
            |    communityPinnedPostPosition_position INTEGER NOT NULL,
            |
            |    FOREIGN KEY(communityPinnedPostPosition_post_id) REFERENCES dbPost(post_id),
            |    FOREIGN KEY(communityPinnedPostPosition_community_id) REFERENCES dbCommunity(community_id),
            |    UNIQUE (
            |        communityPinnedPostPosition_community_id,
            |        communityPinnedPostPosition_position
            |    ) ON CONFLICT REPLACE,
            |    UNIQUE (
            |        communityPinnedPostPosition_community_id,
            |        communityPinnedPostPosition_post_id
            |    ) ON CONFLICT REPLACE
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE dbFeedPostPosition (
            |    feedPostPosition_post_id TEXT NOT NULL,
            |    feedPostPosition_position INTEGER NOT NULL,
            |
            |    FOREIGN KEY(feedPostPosition_post_id) REFERENCES dbPost(post_id),
            |    UNIQUE (
            |        feedPostPosition_position
            |    ) ON CONFLICT REPLACE,
            |    UNIQUE (
            |        feedPostPosition_post_id
            |    ) ON CONFLICT REPLACE
            |)
            """.trimMargin(), 0)
        // Copying into the new keys under ON CONFLICT REPLACE collapses duplicates. If community
        // c1 listed post p1 at positions 2 and 5, only one of those rows survives, and which one
        // depends on the order SQLite returns the old rows.
        driver.execute(null, """
            |INSERT INTO dbCommunityPostPosition (
            |    communityPostPosition_post_id,
            |    communityPostPosition_community_id,
            |    communityPostPosition_position
            |)  SELECT
            |    communityPostPosition_post_id,
            |    communityPostPosition_community_id,
            |    communityPostPosition_position
            |FROM dbCommunityPostPosition_old
            """.trimMargin(), 0)
        // Same copy for pinned positions, with the same collapse of a post repeated within one
        // community.
        driver.execute(null, """
            |INSERT INTO dbCommunityPinnedPostPosition (
            |    communityPinnedPostPosition_post_id,
            |    communityPinnedPostPosition_community_id,
            |    communityPinnedPostPosition_position
            |)  SELECT
            |    communityPinnedPostPosition_post_id,
            |    communityPinnedPostPosition_community_id,
            |    communityPinnedPostPosition_position
            |FROM dbCommunityPinnedPostPosition_old
            """.trimMargin(), 0)
        // For the feed, a post stored at two positions keeps only one, since the new table allows
        // each post once overall.
        driver.execute(null, """
            |INSERT INTO dbFeedPostPosition (
            |    feedPostPosition_post_id,
            |    feedPostPosition_position
            |)  SELECT
            |    feedPostPosition_post_id,
            |    feedPostPosition_position
            |FROM dbFeedPostPosition_old
            """.trimMargin(), 0)
        // The old tables are dropped only after all three copies have run.
        driver.execute(null, "DROP TABLE dbCommunityPostPosition_old", 0)
        driver.execute(null, "DROP TABLE dbCommunityPinnedPostPosition_old", 0)
        driver.execute(null, "DROP TABLE dbFeedPostPosition_old", 0)
      }
      // Step 12 appends post_visible_in_communities_count; existing posts read NULL in it.
      if (oldVersion <= 12 && newVersion > 12) {
        driver.execute(null, """
            |ALTER TABLE dbPost
            |    ADD post_visible_in_communities_count INTEGER
            """.trimMargin(), 0)
      }
      // Step 13 appends community_privacy as a nullable TEXT column.
      if (oldVersion <= 13 && newVersion > 13) {
        driver.execute(null, """
            |ALTER TABLE dbCommunity
            |    ADD community_privacy TEXT
            """.trimMargin(), 0)
      }
      // Step 14 adds the community view, with the same definition create() uses.
      if (oldVersion <= 14 && newVersion > 14) {
        driver.execute(null, """
            |CREATE VIEW dbCommunitySimpleView AS SELECT
            |    dbCommunity.community_id AS communitySimple_id,
            |    dbCommunity.community_instance_id AS communitySimple_instance_id,
            |    dbCommunity.community_post_status AS communitySimple_post_status,
            |    dbCommunity.community_post_types AS communitySimple_post_types,
            |    dbCommunity.community_thumbnail_url AS communitySimple_thumbnail_url,
            |    dbCommunity.community_title AS communitySimple_title,
            |    dbCommunity.community_url AS communitySimple_url
            |FROM dbCommunity
            """.trimMargin(), 0)
      }
      // Step 15 adds the all-communities and followed-communities orderings, both defined as in
      // create().
      if (oldVersion <= 15 && newVersion > 15) {
        driver.execute(null, """
            |CREATE TABLE dbCommunityAllPosition (
            |    communityAllPosition_community_id TEXT NOT NULL,
            |    communityAllPosition_position INTEGER NOT NULL,
            |
            |    FOREIGN KEY(communityAllPosition_community_id) REFERENCES dbCommunity(community_id),
            |    UNIQUE (communityAllPosition_community_id) ON CONFLICT REPLACE,
            |    UNIQUE (communityAllPosition_position) ON CONFLICT REPLACE
            |)
            """.trimMargin(), 0)
        driver.execute(null, """
            |CREATE TABLE dbCommunityFollowedPosition (
            |    communityFollowedPosition_community_id TEXT NOT NULL,
            |    communityFollowedPosition_position INTEGER NOT NULL,
            |
            |    FOREIGN KEY(communityFollowedPosition_community_id) REFERENCES dbCommunity(community_id),
            |    UNIQUE (communityFollowedPosition_community_id) ON CONFLICT REPLACE,
            |    UNIQUE (communityFollowedPosition_position) ON CONFLICT REPLACE
            |)
            """.trimMargin(), 0)
      }
      // Step 16 adds the writable-communities ordering.
      if (oldVersion <= 16 && newVersion > 16) {
        driver.execute(null, """
            |CREATE TABLE dbCommunityWritablePosition (
            |    communityWritablePosition_community_id TEXT NOT NULL,
            |    communityWritablePosition_position INTEGER NOT NULL,
            |
            |    FOREIGN KEY(communityWritablePosition_community_id) REFERENCES dbCommunity(community_id),
            |    UNIQUE (communityWritablePosition_community_id) ON CONFLICT REPLACE,
            |    UNIQUE (communityWritablePosition_position) ON CONFLICT REPLACE
            |)
            """.trimMargin(), 0)
      }
      // Step 17 appends community_is_following as a nullable INTEGER.
      if (oldVersion <= 17 && newVersion > 17) {
        driver.execute(null, """
            |ALTER TABLE dbCommunity
            |    ADD community_is_following INTEGER
            """.trimMargin(), 0)
      }
      // Step 18 appends post_tags.
      if (oldVersion <= 18 && newVersion > 18) {
        driver.execute(null, """
            |ALTER TABLE dbPost
            |    ADD post_tags TEXT
            """.trimMargin(), 0)
      }
      // Step 19 adds the mobile configuration table, defined as in create().
      if (oldVersion <= 19 && newVersion > 19) {
        driver.execute(null, """
            |CREATE TABLE dbMobileConfiguration (
            |    mobile_configuration_id TEXT NOT NULL,
            |    organization_id TEXT NOT NULL,
            |    owner_id TEXT NOT NULL,
            |    name TEXT NOT NULL,
            |    priority INTEGER NOT NULL,
            |    main_modules TEXT,
            |    explore_module TEXT,
            |
            |    UNIQUE (
            |        mobile_configuration_id,
            |        organization_id,
            |        owner_id
            |    ) ON CONFLICT REPLACE
            |)
            """.trimMargin(), 0)
      }
      // Step 20 appends the two mention columns to dbPost, in the order create() lists them.
      if (oldVersion <= 20 && newVersion > 20) {
        driver.execute(null, """
            |ALTER TABLE dbPost
            |    ADD post_mentions TEXT
            """.trimMargin(), 0)
        driver.execute(null, """
            |ALTER TABLE dbPost
            |    ADD post_mentions_details TEXT
            """.trimMargin(), 0)
      }
      // Step 21 appends three community flags, completing the column list that step 22 copies.
      if (oldVersion <= 21 && newVersion > 21) {
        driver.execute(null, """
            |ALTER TABLE dbCommunity
            |    ADD community_are_notifications_enabled INTEGER
            """.trimMargin(), 0)
        driver.execute(null, """
            |ALTER TABLE dbCommunity
            |    ADD community_can_request_access INTEGER
            """.trimMargin(), 0)
        driver.execute(null, """
            |ALTER TABLE dbCommunity
            |    ADD community_is_request_access_pending INTEGER
            """.trimMargin(), 0)
      }
      // Step 22 rebuilds dbCommunity to the create() definition, which leaves out
      // community_follow_state. Rename, create, copy and drop must run in this order.
      if (oldVersion <= 22 && newVersion > 22) {
        // Legacy rename keeps the view and foreign keys naming dbCommunity, so they bind to the
        // new table rather than following the old one.
        driver.execute(null, "PRAGMA legacy_alter_table = ON", 0)
        // From here until the copy below has run, the existing rows are readable only under
        // dbCommunity_old.
        driver.execute(null, "ALTER TABLE dbCommunity RENAME TO dbCommunity_old", 0)
        // Switched back off right after the rename, so any later ALTER TABLE gets SQLite's default
        // reference rewriting.
        driver.execute(null, "PRAGMA legacy_alter_table = OFF", 0)
        // Every column except community_follow_state keeps its name and relative order from the
        // old table.
        driver.execute(null, """
            |CREATE TABLE dbCommunity (
            |    community_id TEXT NOT NULL,
            |    community_can_contribute INTEGER,
            |    community_can_pin INTEGER,
            |    community_can_read_description INTEGER,
            |    community_can_read_posts INTEGER,
            |    community_description TEXT,
            |    community_drive_folder TEXT,
            |    community_instance_id TEXT NOT NULL,
            |    community_post_status TEXT,
            |    community_post_types TEXT,
            |    community_tags_legacy TEXT,
            |    community_thumbnail_url TEXT,
            |    community_title TEXT NOT NULL,
            |    community_url TEXT,
            |    community_can_follow INTEGER,
            |    community_privacy TEXT,
            |    community_is_following INTEGER,
            |    community_are_notifications_enabled INTEGER,
            |    community_can_request_access INTEGER,
            |    community_is_request_access_pending INTEGER,
            |
            |    FOREIGN KEY(community_instance_id) REFERENCES dbInstance(instance_id),
            |    UNIQUE (community_id) ON CONFLICT REPLACE
            |)
            """.trimMargin(), 0)
        // Each column is named on both sides, so community_follow_state is never selected and its
        // values are discarded.
        driver.execute(null, """
            |INSERT INTO dbCommunity (
            |    community_id,
            |    community_can_contribute,
            |    community_can_pin,
            |    community_can_read_description,
            |    community_can_read_posts,
            |    community_description,
            |    community_drive_folder,
            |    community_instance_id,
            |    community_post_status,
            |    community_post_types,
            |    community_tags_legacy,
            |    community_thumbnail_url,
            |    community_title,
            |    community_url,
            |    community_can_follow,
            |    community_privacy,
            |    community_is_following,
            |    community_are_notifications_enabled,
            |    community_can_request_access,
            |    community_is_request_access_pending
            |)  SELECT
            |    community_id,
            |    community_can_contribute,
            |    community_can_pin,
            |    community_can_read_description,
            |    community_can_read_posts,
            |    community_description,
            |    community_drive_folder,
            |    community_instance_id,
            |    community_post_status,
            |    community_post_types,
            |    community_tags_legacy,
            |    community_thumbnail_url,
            |    community_title,
            |    community_url,
            |    community_can_follow,
            |    community_privacy,
            |    community_is_following,
            |    community_are_notifications_enabled,
            |    community_can_request_access,
            |    community_is_request_access_pending
            |FROM dbCommunity_old
            """.trimMargin(), 0)
        // Dropped last. The view and the foreign keys still name dbCommunity, not dbCommunity_old,
        // so after the drop they refer to the new table.
        driver.execute(null, "DROP TABLE dbCommunity_old", 0)
      }
    }
  }
}
