/*
 * Maps a target schema version to the TableHolder step that brings the database to that version.
 * getUpgrade is one static switch with one case for each version from 2 through 116; any other
 * number, such as 1 or 117, throws IllegalArgumentException naming the value. The method only
 * constructs the step bound to the given database; for steps such as AccountsTableUpgrade the SQL
 * runs later, when getOptions() is called on the returned holder. Supporting a new schema version
 * means adding a case for its number here.
 */
package com.calvinor.android.provider.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.calvinor.android.cursor.TableHolder;

/**
 * Holds only the static factory method and keeps no state.
 */
public final class UpgradeFactory {

    /**
     * Each call returns a new step for exactly one version, so moving across several versions
     * takes one call per version: going from 25 to 27 needs calls with 26 and then 27. The
     * database argument is not checked here and is handed straight to the step's constructor.
     */
    public static TableHolder getUpgrade(final SQLiteDatabase database, final int versionTo) {

        // There is no case for version 1, so the first step is for version 2, and the cases run
        // without gaps, giving exactly one step per version up to 116.
        switch (versionTo) {
            case 2:
                // Version 2 creates the Accounts table; like every case, it builds a fresh object
                // rather than reusing one.
                return new AccountsTableUpgrade(database);
            // Cases stay in ascending order with each number used once, so a new version takes the
            // next number and its case goes just before default.
            case 3:
                return new AddUserEmailAndNames(database);
            case 4:
                return new AddUserLang(database);
            case 5:
                return new CreateContents(database);
            case 6:
                return new CreateContentFeeds(database);
            case 7:
                return new AddContentDetailsAndInstances(database);
            case 8:
                return new CreateCustomers(database);
            case 9:
                return new AddUserApiProfile(database);
            case 10:
                return new AddContentAuthorAndTemplate(database);
            case 11:
                return new CreateComments(database);
            case 12:
                return new AddCustomerInstanceAndSlugColumns(database);
            case 13:
                return new AddIsLikedColumns(database);
            case 14:
                return new AddCommentSyncInsertStateColumn(database);
            case 15:
                return new RebuildContentFeedContentsTable(database);
            case 16:
                return new CreateCommunitiesTable(database);
            case 17:
                return new CreateCommunityListTables(database);
            case 18:
                return new CreatePostTables(database);
            case 19:
                return new AddCustomerFeaturesColumn(database);
            case 20:
                return new RebuildCommentsAndAddPostColumns(database);
            case 21:
                return new CommunityContributeColumn(database);
            case 22:
                return new MediasTableCreation(database);
            case 23:
                return new CommunityDriveFolderColumn(database);
            case 24:
                return new AddPostLinksMigration(database);
            case 25:
                return new PostMediasMigration(database);
            case 26:
                // Version 26 adds Comments.comment_links, a column that CommentsView in
                // DatabaseViews selects.
                return new CommentLinksUpgrade(database);
            case 27:
                // Versions 27 and 28 map to steps that run no SQL and return setSecondary()
                // options, so passing through them changes no table.
                return new NoOpUpgrade(database);
            case 28:
                return new NoOpSchemaUpgrade(database);
            case 29:
                // Version 29 creates the Comments_CommentMedias join table.
                return new CommentMediasTableUpgrade(database);
            case 30:
                return new AddPostEventDatesAndTitle(database);
            case 31:
                return new RebuildUsersTable(database);
            case 32:
                return new AddContentWriterId(database);
            case 33:
                return new AddCustomerCuratedStream(database);
            case 34:
                return new RebuildPostsWithoutPinDetails(database);
            case 35:
                return new AddCommunityPostTypes(database);
            case 36:
                return new AddPostHasRelevantComment(database);
            case 37:
                return new AddCommunityCanMarkRelevant(database);
            case 38:
                return new AddPostStatuses(database);
            case 39:
                return new AddPostScoreColumns(database);
            case 40:
                return new CreateNotificationTables(database);
            case 41:
                return new AddUserNotificationEnabledColumn(database);
            case 42:
                return new CreateSystemNotificationsTable(database);
            case 43:
                return new SetUserNotificationEnabledDefault(database);
            case 44:
                return new AddNotificationParentGenericContentColumn(database);
            case 45:
                return new RebuildNotificationsTable(database);
            case 46:
                return new NotificationsTableRebuild(database);
            case 47:
                return new ContentRelevantMarkColumn(database);
            case 48:
                return new ContentRelevantCommentColumn(database);
            case 49:
                return new NotificationChannelColumn(database);
            case 50:
                return new CommunityFollowingMigration(database);
            case 51:
                return new NotificationCommentDetailsMigration(database);
            case 52:
                // Version 52 adds Instances.instance_name, which WidgetsView reads as
                // content_widget_item_content_instance_name.
                return new InstanceNameUpgrade(database);
            case 53:
                // Version 53 adds the customer_mobile_customization column to Customers.
                return new CustomerMobileCustomizationUpgrade(database);
            case 54:
                // Version 54 creates StreamConfigurations and its link table to Contents in one
                // step.
                return new StreamConfigurationsUpgrade(database);
            case 55:
                return new AddCustomerMobileSearchInstanceIds(database);
            case 56:
                return new DropContentFeeds(database);
            case 57:
                return new AddContentLink(database);
            case 58:
                return new AddPostVersion(database);
            case 59:
                return new RebuildCommunitiesTable(database);
            case 60:
                return new AddCommentVersion(database);
            case 61:
                return new AddPostPermissions(database);
            case 62:
                return new AddCommentPermissions(database);
            case 63:
                return new CreateContentWidgets(database);
            case 64:
                return new AddContentWidgetPosition(database);
            case 65:
                return new AddCommunityPermissionColumns(database);
            case 66:
                return new VersionBumpMigration(database);
            case 67:
                return new DropPostListTables(database);
            case 68:
                return new AddCommentStatusColumn(database);
            case 69:
                return new EmptyVersionMigration(database);
            case 70:
                return new RebuildCommentsTable(database);
            case 71:
                return new AddUserAccountTypeColumn(database);
            case 72:
                return new CustomersTableRebuild(database);
            case 73:
                return new AddCommunityPositionColumn(database);
            case 74:
                return new AddInstanceIdToMediaAndComments(database);
            case 75:
                return new DropCommunityListTables(database);
            case 76:
                return new ClearContentWidgetsMigration(database);
            case 77:
                return new AddCustomerMobileGoogleAnalyticsIdMigration(database);
            case 78:
                return new AddContentTypeAndUrlMigration(database);
            case 79:
                return new AddPostUrlMigration(database);
            case 80:
                return new AddCommunityUrlMigration(database);
            case 81:
                return new NoChangeMigration(database);
            case 82:
                return new EmptyMigration(database);
            case 83:
                return new AddMediaProviderMigration(database);
            case 84:
                return new PostRequirementsOnly(database);
            case 85:
                return new CreateWidgetVideoTable(database);
            case 86:
                return new PostRequirementsOnly2(database);
            case 87:
                return new MigrateCommentAndPostMediasToDocuments(database);
            case 88:
                return new RebuildDocumentsTable(database);
            case 89:
                return new PostRequirementsOnly3(database);
            case 90:
                return new RebuildContentWidgetsTable(database);
            case 91:
                return new RebuildContentWidgetItemsTable(database);
            case 92:
                return new MigrateWidgetVideoTable(database);
            case 93:
                return new EmptyMigration2(database);
            case 94:
                return new AddUserSocialNetworkAccessColumns(database);
            case 95:
                return new AddCustomerSocialNetworkSettingsColumn(database);
            case 96:
                return new AddCustomerSocialNetworkCapabilitiesColumn(database);
            case 97:
                return new PlaceholderMigration(database);
            case 98:
                return new AddContentShareableColumn(database);
            case 99:
                return new AddUserSocialPermissionsColumn(database);
            case 100:
                return new AddUserFullNameColumn(database);
            case 101:
                return new RebuildNotificationsWithLinkAndTitle(database);
            case 102:
                return new AddAccountApiCellUrlMigration(database);
            case 103:
                return new UsersTableRebuildMigration(database);
            case 104:
                return new AddPostTagsMigration(database);
            case 105:
                return new AddPostVisibleInCommunitiesDetailsMigration(database);
            case 106:
                return new AddCommunityCanPinMigration(database);
            case 107:
                return new AddPostPinnedInCommunitiesDetailsMigration(database);
            case 108:
                return new AddPostVisibleInCommunitiesCountMigration(database);
            case 109:
                return new RebuildPostsTable(database);
            case 110:
                return new AddCommunityPrivacyColumn(database);
            case 111:
                return new CreateWidgetMandatoryReadTable(database);
            case 112:
                return new AddMandatoryReadConfirmedColumn(database);
            case 113:
                return new RebuildCustomersTable(database);
            case 114:
                return new AddPostMentionsColumns(database);
            case 115:
                return new AddCommentMentionsColumns(database);
            case 116:
                // Version 116 is the highest versionTo with a case; asking for 117 throws until a
                // case for it is added above default.
                return new CreateWidgetIframeTable(database);
            default:
                // Any versionTo outside 2 to 116, including 0, negative numbers and versions newer
                // than 116, lands here; the message ends with the value, so a request for 117
                // reports 117.
                throw new IllegalArgumentException("getUpgrade called with bad versionTo parameter: " + versionTo);
        }
    }
}
