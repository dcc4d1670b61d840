/*
 * Exposes a local SQLite database as an Android content provider: each incoming URI is matched to
 * an integer code, and that code picks the table or join to read, the table to write, the MIME
 * type to report and the collection URIs to mark as changed. Reads go through query, which fills
 * an SQLiteQueryBuilder and passes it to executeQuery. Deletes and updates go through
 * buildTableQuery, which names one base table and binds key values as placeholders. Inserts write
 * straight into the matched table and return a URI built from the inserted key columns. Every
 * public entry point first checks the URI's query parameters against allowedParameters, and URIs
 * flagged for sync-to-network end in UnknownSyncUriException.
 */
package com.calvinor.android.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvinor.android.content.BaseContentProvider;
import com.calvinor.android.content.StringMap;
import com.calvinor.android.content.UriParams;
import com.calvinor.android.cursor.SelectionBuilder;
import com.calvinor.android.cursor.TableQuery;
import com.calvinor.android.provider.tables.AccountsTable;
import com.calvinor.android.provider.tables.CommentsCommentDocumentsTable;
import com.calvinor.android.provider.tables.CommentsTable;
import com.calvinor.android.provider.tables.CommunitiesTable;
import com.calvinor.android.provider.tables.ContentWidgetsTable;
import com.calvinor.android.provider.tables.ContentWidgetsWidgetItemTable;
import com.calvinor.android.provider.tables.ContentsTable;
import com.calvinor.android.provider.tables.CustomersTable;
import com.calvinor.android.provider.tables.DocumentsTable;
import com.calvinor.android.provider.tables.InstancesTable;
import com.calvinor.android.provider.tables.NotificationActionsTable;
import com.calvinor.android.provider.tables.NotificationsTable;
import com.calvinor.android.provider.tables.PostsPostDocumentsTable;
import com.calvinor.android.provider.tables.PostsTable;
import com.calvinor.android.provider.tables.StreamConfigurationsContentsTable;
import com.calvinor.android.provider.tables.StreamConfigurationsTable;
import com.calvinor.android.provider.tables.StreamsTable;
import com.calvinor.android.provider.tables.SystemNotificationsTable;
import com.calvinor.android.provider.tables.UsersTable;
import com.calvinor.android.provider.tables.WidgetIframeTable;
import com.calvinor.android.provider.tables.WidgetMandatoryReadTable;
import com.calvinor.android.provider.tables.WidgetVideoTable;
import com.calvinor.android.util.LazyValue;
import com.calvinor.android.util.SetUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public final class CalviNorProvider extends BaseContentProvider {

    @Nullable
    private static final StringMap accountsProjection = null;

    @Nullable
    private static final StringMap commentsViewProjection = null;
    @Nullable
    private static final StringMap commentsRawProjection = null;

    @Nullable
    private static final StringMap commentsCommentDocumentsProjection = null;
    @Nullable
    private static final StringMap commentsCommentDocumentsRawProjection = null;

    @Nullable
    private static final StringMap commentDocumentsViewProjection = null;

    @Nullable
    private static final StringMap contentCommentsProjection = null;
    @Nullable
    private static final StringMap contentCommentDocumentsProjection = null;

    @Nullable
    private static final StringMap postCommentsProjection = null;
    @Nullable
    private static final StringMap postCommentDocumentsProjection = null;

    @Nullable
    private static final StringMap communitiesProjection = null;
    @Nullable
    private static final StringMap communitiesRawProjection = null;

    @Nullable
    private static final StringMap contentsViewProjection = null;
    @Nullable
    private static final StringMap contentsRawProjection = null;

    /**
     * Shared by three reads: content_widgets on WidgetsView, content_widgets/raw on the
     * ContentWidgets table, and the two-id item read on ContentWidgets.
     */
    @Nullable
    private static final StringMap contentWidgetsProjection = null;

    @Nullable
    private static final StringMap contentWidgetsWidgetItemProjection = null;
    @Nullable
    private static final StringMap contentWidgetsWidgetItemRawProjection = null;

    /**
     * Shared by the customers collection, its raw form and the id read, since all three read the
     * same Customers table; instances, documents, stream configurations, system notifications,
     * users and the three widget tables follow the same pattern.
     */
    @Nullable
    private static final StringMap customersProjection = null;

    @Nullable
    private static final StringMap instancesProjection = null;

    @Nullable
    private static final StringMap documentsProjection = null;

    @Nullable
    private static final StringMap notificationsProjection = null;
    @Nullable
    private static final StringMap notificationsRawProjection = null;

    @Nullable
    private static final StringMap notificationActionsProjection = null;
    @Nullable
    private static final StringMap notificationActionsRawProjection = null;

    @Nullable
    private static final StringMap postsViewProjection = null;
    @Nullable
    private static final StringMap postsRawProjection = null;
    @Nullable
    private static final StringMap postCommunityDocumentsProjection = null;

    @Nullable
    private static final StringMap postsPostDocumentsProjection = null;
    @Nullable
    private static final StringMap postsPostDocumentsRawProjection = null;

    @Nullable
    private static final StringMap streamsProjection = null;

    @Nullable
    private static final StringMap streamConfigurationsProjection = null;

    @Nullable
    private static final StringMap streamConfigurationContentsProjection = null;
    @Nullable
    private static final StringMap streamConfigurationContentsRawProjection = null;

    @Nullable
    private static final StringMap systemNotificationsProjection = null;

    @Nullable
    private static final StringMap usersProjection = null;

    @Nullable
    private static final StringMap widgetVideoProjection = null;

    @Nullable
    private static final StringMap widgetMandatoryReadProjection = null;

    @Nullable
    private static final StringMap widgetIframeProjection = null;

    /**
     * Match codes returned by uriMatcher and compared in every switch below. Each table has its
     * own block of values, but the values only need to differ from one another, because they are
     * used only as switch labels and matcher results. A new URI needs a code here, a line in
     * compute, and a case in each switch that should accept it.
     */
    private static final int ACCOUNTS = 100;
    private static final int ACCOUNTS_ID = 101;

    private static final int COMMENTS = 200;
    private static final int COMMENTS_ID = 201;
    private static final int COMMENTS_DOCUMENTS = 202;
    private static final int COMMENTS_RAW = 203;

    private static final int COMMENTS_COMMENT_DOCUMENTS = 300;
    private static final int COMMENTS_COMMENT_DOCUMENTS_ID = 301;
    private static final int COMMENTS_COMMENT_DOCUMENTS_RAW = 302;

    private static final int COMMUNITIES = 400;
    private static final int COMMUNITIES_ID = 401;
    /**
     * Read-only sub-paths under one community: its posts and their documents. Writes to them reach
     * the default branches and throw.
     */
    private static final int COMMUNITIES_POSTS = 402;
    private static final int COMMUNITIES_POST_DOCUMENTS = 403;
    private static final int COMMUNITIES_RAW = 406;

    private static final int CONTENTS = 500;
    private static final int CONTENTS_ID = 501;
    private static final int CONTENTS_COMMENTS = 502;
    private static final int CONTENTS_COMMENT_DOCUMENTS = 503;
    private static final int CONTENTS_RAW = 504;

    private static final int CONTENT_WIDGETS = 600;
    private static final int CONTENT_WIDGETS_RAW = 601;
    private static final int CONTENT_WIDGETS_ID = 602;

    private static final int CONTENT_WIDGETS_WIDGET_ITEM = 700;
    private static final int CONTENT_WIDGETS_WIDGET_ITEM_RAW = 701;
    private static final int CONTENT_WIDGETS_WIDGET_ITEM_ID = 702;

    private static final int CUSTOMERS = 800;
    private static final int CUSTOMERS_ID = 801;
    private static final int CUSTOMERS_RAW = 802;

    private static final int INSTANCES = 900;
    private static final int INSTANCES_ID = 901;
    private static final int INSTANCES_RAW = 902;

    private static final int DOCUMENTS = 1000;
    private static final int DOCUMENTS_ID = 1001;
    private static final int DOCUMENTS_RAW = 1002;

    private static final int NOTIFICATIONS = 1100;
    private static final int NOTIFICATIONS_ID = 1101;
    private static final int NOTIFICATIONS_RAW = 1102;

    private static final int NOTIFICATION_ACTIONS = 1200;
    private static final int NOTIFICATION_ACTIONS_ID = 1201;
    private static final int NOTIFICATION_ACTIONS_RAW = 1202;

    private static final int POSTS = 1300;
    private static final int POSTS_ID = 1301;
    private static final int POSTS_COMMENTS = 1302;
    private static final int POSTS_COMMENT_DOCUMENTS = 1303;
    private static final int POSTS_POST_DOCUMENTS = 1304;
    private static final int POSTS_RAW = 1305;

    private static final int POSTS_POST_DOCUMENTS_ALL = 1400;
    private static final int POSTS_POST_DOCUMENTS_ID = 1401;
    private static final int POSTS_POST_DOCUMENTS_RAW = 1402;

    /**
     * Streams are read from StreamConfigurations joined with contents. They have no case in
     * insertRow or buildTableQuery, so they can only be queried.
     */
    private static final int STREAMS = 1500;
    private static final int STREAMS_ID = 1501;

    private static final int STREAM_CONFIGURATIONS = 1600;
    private static final int STREAM_CONFIGURATIONS_ID = 1601;
    private static final int STREAM_CONFIGURATIONS_RAW = 1602;

    private static final int STREAM_CONFIGURATION_CONTENTS_ALL = 1700;
    private static final int STREAM_CONFIGURATION_CONTENTS_ID = 1701;
    private static final int STREAM_CONFIGURATION_CONTENTS_RAW = 1702;

    private static final int SYSTEM_NOTIFICATIONS = 1800;
    private static final int SYSTEM_NOTIFICATIONS_ID = 1801;
    /**
     * Matches system_notifications with one further segment and filters on the notification id
     * column. SYSTEM_NOTIFICATIONS_ID matches two segments and filters on the numeric id plus the
     * tag.
     */
    private static final int SYSTEM_NOTIFICATIONS_NOTIFICATION_ID = 1802;
    private static final int SYSTEM_NOTIFICATIONS_RAW = 1803;

    private static final int USERS = 1900;
    private static final int USERS_ID = 1901;
    private static final int USERS_RAW = 1902;

    private static final int WIDGET_VIDEO = 2000;
    private static final int WIDGET_VIDEO_RAW = 2002;
    private static final int WIDGET_VIDEO_ID = 2001;

    private static final int WIDGET_MANDATORY_READ = 2100;
    private static final int WIDGET_MANDATORY_READ_RAW = 2102;
    private static final int WIDGET_MANDATORY_READ_ID = 2101;

    private static final int WIDGET_IFRAME = 2200;
    private static final int WIDGET_IFRAME_RAW = 2202;
    private static final int WIDGET_IFRAME_ID = 2201;

    /**
     * URI patterns for this provider's authority, built in compute and reached through
     * uriMatcher.get() by every method that dispatches on a URI. Within each path, UriMatcher
     * tries child patterns in the order they were added and keeps the first one that fits a
     * segment. The literal raw entries therefore come before the wildcard entries at the same
     * depth.
     */
    private static final LazyValue<UriMatcher> uriMatcher = new LazyValue<UriMatcher>() {
        @Override
        protected UriMatcher compute() {
            // The root code NO_MATCH (-1) is what match returns for any path not added below; it
            // falls into the default branch of every switch and becomes an UnknownUriException.
            final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
            final String auth = ProviderContract.authority;
            matcher.addURI(auth, "accounts", ACCOUNTS);
            matcher.addURI(auth, "accounts/*", ACCOUNTS_ID);

            matcher.addURI(auth, "comments", COMMENTS);
            matcher.addURI(auth, "comments/raw", COMMENTS_RAW);
            matcher.addURI(auth, "comments/*", COMMENTS_ID);
            matcher.addURI(auth, "comments/*/documents", COMMENTS_DOCUMENTS);

            matcher.addURI(auth, "comments_comment_documents", COMMENTS_COMMENT_DOCUMENTS);
            matcher.addURI(auth, "comments_comment_documents/raw", COMMENTS_COMMENT_DOCUMENTS_RAW);
            // Two wildcards for the composite key of the link table. insertRow builds the same
            // shape with CommentsCommentDocumentsTable.uriForIds(commentId, documentId), and query
            // and buildTableQuery read the comment id through idFromUri and the document id
            // through subIdFromUri.
            matcher.addURI(auth, "comments_comment_documents/*/*",
                    COMMENTS_COMMENT_DOCUMENTS_ID);

            matcher.addURI(auth, "communities", COMMUNITIES);
            matcher.addURI(auth, "communities/raw", COMMUNITIES_RAW);
            matcher.addURI(auth, "communities/*", COMMUNITIES_ID);
            matcher.addURI(auth, "communities/*/posts", COMMUNITIES_POSTS);
            // Three segments after the community id: communities/k1/posts gives COMMUNITIES_POSTS
            // and communities/k1/posts/documents gives COMMUNITIES_POST_DOCUMENTS.
            matcher.addURI(auth, "communities/*/posts/documents",
                    COMMUNITIES_POST_DOCUMENTS);

            matcher.addURI(auth, "contents", CONTENTS);
            matcher.addURI(auth, "contents/raw", CONTENTS_RAW);
            matcher.addURI(auth, "contents/*", CONTENTS_ID);
            matcher.addURI(auth, "contents/*/comments", CONTENTS_COMMENTS);
            // Same layering as the community paths: contents/x/comments lists the comments of
            // content x, and one more segment adds their documents.
            matcher.addURI(auth, "contents/*/comments/documents",
                    CONTENTS_COMMENT_DOCUMENTS);

            matcher.addURI(auth, "content_widgets", CONTENT_WIDGETS);
            matcher.addURI(auth, "content_widgets/raw",
                    CONTENT_WIDGETS_RAW);
            // Item URIs for content widgets always carry two segments: the content id, then the
            // widget id. This matches uriForIds(contentId, widgetId) in insertRow.
            matcher.addURI(auth, "content_widgets/*/*", CONTENT_WIDGETS_ID);

            matcher.addURI(auth,
                    "content_widgets_widget_item",
                    CONTENT_WIDGETS_WIDGET_ITEM);
            matcher.addURI(auth, "content_widgets_widget_item/raw",
                    CONTENT_WIDGETS_WIDGET_ITEM_RAW);
            // Three wildcards in the order content id, content widget id, widget item id, which is
            // the argument order of uriForThreeIds in insertRow and of idFromUri, subIdFromUri and
            // thirdIdFromUri in the reads and writes.
            matcher.addURI(auth, "content_widgets_widget_item/*/*/*",
                    CONTENT_WIDGETS_WIDGET_ITEM_ID);

            matcher.addURI(auth, "customers", CUSTOMERS);
            matcher.addURI(auth, "customers/raw", CUSTOMERS_RAW);
            matcher.addURI(auth, "customers/*", CUSTOMERS_ID);

            matcher.addURI(auth, "instances", INSTANCES);
            matcher.addURI(auth, "instances/raw", INSTANCES_RAW);
            matcher.addURI(auth, "instances/*", INSTANCES_ID);

            matcher.addURI(auth, "documents", DOCUMENTS);
            matcher.addURI(auth, "documents/raw", DOCUMENTS_RAW);
            matcher.addURI(auth, "documents/*", DOCUMENTS_ID);

            matcher.addURI(auth, "notifications", NOTIFICATIONS);
            matcher.addURI(auth, "notifications/raw", NOTIFICATIONS_RAW);
            matcher.addURI(auth, "notifications/*", NOTIFICATIONS_ID);

            matcher.addURI(auth, "notification_actions", NOTIFICATION_ACTIONS);
            matcher.addURI(auth, "notification_actions/raw", NOTIFICATION_ACTIONS_RAW);
            matcher.addURI(auth, "notification_actions/*", NOTIFICATION_ACTIONS_ID);

            matcher.addURI(auth, "posts", POSTS);
            matcher.addURI(auth, "posts/raw", POSTS_RAW);
            matcher.addURI(auth, "posts/*", POSTS_ID);
            matcher.addURI(auth, "posts/*/comments", POSTS_COMMENTS);
            matcher.addURI(auth, "posts/*/comments/documents",
                    POSTS_COMMENT_DOCUMENTS);
            matcher.addURI(auth, "posts/*/documents", POSTS_POST_DOCUMENTS);

            matcher.addURI(auth, "posts_post_documents", POSTS_POST_DOCUMENTS_ALL);
            matcher.addURI(auth, "posts_post_documents/raw",
                    POSTS_POST_DOCUMENTS_RAW);
            // Post id then document id, matching uriForIds(postId, documentId) in insertRow.
            matcher.addURI(auth, "posts_post_documents/*/*",
                    POSTS_POST_DOCUMENTS_ID);

            matcher.addURI(auth, "streams", STREAMS);
            matcher.addURI(auth, "streams/*", STREAMS_ID);

            matcher.addURI(auth, "stream_configurations",
                    STREAM_CONFIGURATIONS);
            matcher.addURI(auth, "stream_configurations/raw",
                    STREAM_CONFIGURATIONS_RAW);
            matcher.addURI(auth, "stream_configurations/*",
                    STREAM_CONFIGURATIONS_ID);

            matcher.addURI(auth, "stream_configurations_contents",
                    STREAM_CONFIGURATION_CONTENTS_ALL);
            matcher.addURI(auth, "stream_configurations_contents/raw",
                    STREAM_CONFIGURATION_CONTENTS_RAW);
            // Stream configuration id then content id, matching uriForIds(streamConfigurationId,
            // contentId) in insertRow.
            matcher.addURI(auth, "stream_configurations_contents/*/*",
                    STREAM_CONFIGURATION_CONTENTS_ID);

            matcher.addURI(auth, "system_notifications", SYSTEM_NOTIFICATIONS);
            matcher.addURI(auth, "system_notifications/raw", SYSTEM_NOTIFICATIONS_RAW);
            matcher.addURI(auth, "system_notifications/*",
                    SYSTEM_NOTIFICATIONS_NOTIFICATION_ID);

            matcher.addURI(auth, "system_notifications/*/*",
                    SYSTEM_NOTIFICATIONS_ID);

            matcher.addURI(auth, "users", USERS);
            matcher.addURI(auth, "users/raw", USERS_RAW);
            matcher.addURI(auth, "users/*", USERS_ID);

            // The video and iframe widget tables use two-segment item URIs (content id, widget
            // id). The mandatory-read table uses one segment, since its rows are keyed by content
            // id alone.
            matcher.addURI(auth, "widget_video", WIDGET_VIDEO);
            matcher.addURI(auth, "widget_video/raw", WIDGET_VIDEO_RAW);
            matcher.addURI(auth, "widget_video/*/*", WIDGET_VIDEO_ID);

            matcher.addURI(auth, "widget_mandatory_read", WIDGET_MANDATORY_READ);
            matcher.addURI(auth, "widget_mandatory_read/raw", WIDGET_MANDATORY_READ_RAW);
            matcher.addURI(auth, "widget_mandatory_read/*", WIDGET_MANDATORY_READ_ID);

            matcher.addURI(auth, "widget_iframe", WIDGET_IFRAME);
            matcher.addURI(auth, "widget_iframe/raw", WIDGET_IFRAME_RAW);
            matcher.addURI(auth, "widget_iframe/*/*", WIDGET_IFRAME_ID);

            return matcher;
        }
    };

    /**
     * The only query parameter names validateUriParameters lets through. count_limit is read in
     * executeQuery; any other name on any URI makes every public entry point throw
     * IllegalArgumentException.
     */
    private static final Set<String> allowedParameters = SetUtils.asList(new String[]{
            "count_limit", "is_caller_sync_adapter", "need_sync_to_network"});

    /**
     * Supplies the DatabaseHelper that the methods below reach through getDatabaseHelper().
     */
    @Override
    public SQLiteOpenHelper createDatabaseHelper(final Context context) {
        return new DatabaseHelper(context);
    }

    /**
     * Adds nothing to the inherited batch behaviour; each operation in the list is applied by
     * BaseContentProvider.
     */
    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(
            final ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        return super.applyBatch(operations);
    }

    /**
     * Deletes the rows a URI names, plus the caller's selection, and returns how many were
     * removed. The table and key condition come from buildTableQuery, so only base-table
     * collection and id codes are accepted; raw, sub-path and stream URIs fail there. Collections
     * linked to the changed table are queued for notification only when rows were actually
     * removed.
     */
    @Override
    public int deleteRows(@NonNull final Uri uri, final String selection,
                          final String[] selectionArgs, final boolean needSyncToNetwork) {
        // Runs before the database is opened, so a URI with an unknown parameter fails without any
        // write.
        validateUriParameters(uri);

        final SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
        int res;
        // The switch has only a default branch, so any URI flagged for sync-to-network throws
        // UnknownSyncUriException before anything is deleted. res is never read on that path.
        if (ProviderUris.needsSyncToNetwork(uri)) {
            final int match = uriMatcher.get().match(uri);
            switch (match) {
                default:
                    throw new UnknownSyncUriException(uri);
            }

        } else {
            // Any failure, including an unknown URI, comes back from deleteFromTable as a
            // RuntimeException that carries the uri, selection and arguments.
            res = deleteFromTable(uri, db, selection, selectionArgs);
        }

        // A delete that matches no rows returns 0 and queues no URIs, so observers are not woken
        // for a no-op.
        if (res > 0) {
            addPendingUris(getNotifiedUris(uri));
        }
        return res;
    }

    /**
     * A delete on the provider's root content URI wipes the whole database rather than deleting
     * rows. Every other URI goes to the inherited delete.
     */
    @Override
    public int delete(@NonNull final Uri uri, final String selection, final String[] selectionArgs) {
        // Uri.equals compares the full string form, so the root URI with any query parameter added
        // does not count as a reset and goes to the inherited delete instead.
        if (ProviderContract.contentUri.equals(uri)) {
            resetDatabase();
            addPendingUris(getNotifiedUris(uri));
            // The reset reports a fixed count of 1 whatever the tables held. getNotifiedUris
            // returns only the root URI in this case.
            return 1;
        } else {
            return super.delete(uri, selection, selectionArgs);
        }
    }

    /**
     * Inserts one row and returns the item URI of the new row. Only the bare collection code of
     * each table is accepted; ids, sub-paths, raw forms and streams end in UnknownUriException.
     * The returned URI is built from the key columns in values, not from the SQLite row id, so
     * values must hold those keys for the URI to point at the new row.
     */
    @NonNull
    @Override
    public Uri insertRow(@NonNull final Uri uri, final ContentValues values, final boolean needSyncToNetwork) {
        validateUriParameters(uri);

        final SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();

        // Matched before the sync test, unlike deleteRows and updateRows, because both branches
        // below switch on it.
        final int match = uriMatcher.get().match(uri);

        final Uri rootUri;
        // As in deleteRows, every sync-to-network URI lands in the default branch and throws. No
        // row is written and rootUri is never assigned.
        if (ProviderUris.needsSyncToNetwork(uri)) {
            switch (match) {
                default:
                    throw new UnknownSyncUriException(uri);

            }
        } else {
            // Each case follows the same three steps: insert into the named table, queue the
            // collection URIs for that table, then build the item URI from the key value just
            // inserted. Because insertIntoTable throws on failure, notifications are queued only
            // after a row exists.
            switch (match) {
                case ACCOUNTS: {
                    insertIntoTable(uri, db, values, "Accounts");
                    addPendingUris(getNotifiedUris(uri));
                    // Accounts are keyed by account_name, so inserting values with account_name
                    // set to a builds the item URI for id a. ContentValues.getAsString returns
                    // null if the key is missing.
                    rootUri = AccountsTable.uriForId(values.getAsString("account_name"));
                    break;
                }

                case COMMENTS: {
                    insertIntoTable(uri, db, values, "Comments");
                    addPendingUris(getNotifiedUris(uri));
                    rootUri = CommentsTable.uriForId(values.getAsString("comment_id"));
                    break;
                }

                case COMMENTS_COMMENT_DOCUMENTS: {
                    insertIntoTable(uri, db, values, "Comments_CommentDocuments");
                    addPendingUris(getNotifiedUris(uri));

                    // The link table has a composite key. Both halves come from values, in the
                    // same order that query and buildTableQuery expect from idFromUri and
                    // subIdFromUri.
                    final String commentId = values
                            .getAsString("comment_comment_document__comment_id");
                    final String documentId = values
                            .getAsString("comment_comment_document__document_id");

                    rootUri = CommentsCommentDocumentsTable.uriForIds(commentId, documentId);
                    break;
                }

                case COMMUNITIES: {
                    insertIntoTable(uri, db, values, "Communities");
                    addPendingUris(getNotifiedUris(uri));
                    rootUri = CommunitiesTable.uriForId(values.getAsString("community_id"));
                    break;
                }

                case CONTENTS: {
                    insertIntoTable(uri, db, values, "Contents");
                    addPendingUris(getNotifiedUris(uri));
                    rootUri = ContentsTable.uriForId(values.getAsString("content_id"));
                    break;
                }

                case CONTENT_WIDGETS: {
                    insertIntoTable(uri, db, values, "ContentWidgets");
                    addPendingUris(getNotifiedUris(uri));

                    final String contentId = values.getAsString("content_widget_content_id");
                    final String widgetId = values.getAsString("content_widget_id");

                    rootUri = ContentWidgetsTable.uriForIds(contentId, widgetId);
                    break;
                }

                case CONTENT_WIDGETS_WIDGET_ITEM: {
                    insertIntoTable(uri, db, values, "ContentWidgets_WidgetItem");
                    addPendingUris(getNotifiedUris(uri));

                    final String contentId = values.getAsString("content_widget_widget_item__content_widget_content_id");
                    final String contentWidgetId = values.getAsString("content_widget_widget_item__content_widget_id");
                    final String widgetItemId = values.getAsString("content_widget_widget_item__widget_item_id");

                    rootUri = ContentWidgetsWidgetItemTable.uriForThreeIds(contentId, contentWidgetId, widgetItemId);
                    break;
                }

                case CUSTOMERS: {
                    insertIntoTable(uri, db, values, "Customers");
                    addPendingUris(getNotifiedUris(uri));
                    rootUri = CustomersTable.uriForId(values.getAsString("customer_id"));
                    break;
                }

                case INSTANCES: {
                    insertIntoTable(uri, db, values, "Instances");
                    addPendingUris(getNotifiedUris(uri));
                    rootUri = InstancesTable.uriForId(values.getAsString("instance_id"));
                    break;
                }

                case DOCUMENTS: {
                    insertIntoTable(uri, db, values, "Documents");
                    addPendingUris(getNotifiedUris(uri));
                    rootUri = DocumentsTable.uriForId(values.getAsString("document_id"));
                    break;
                }

                case NOTIFICATIONS: {
                    insertIntoTable(uri, db, values, "Notifications");
                    addPendingUris(getNotifiedUris(uri));
                    rootUri = NotificationsTable.uriForId(values.getAsString("notification_id"));
                    break;
                }

                case NOTIFICATION_ACTIONS: {
                    insertIntoTable(uri, db, values, "NotificationActions");
                    addPendingUris(getNotifiedUris(uri));
                    rootUri = NotificationActionsTable.uriForId(values.getAsString("notification_action_id"));
                    break;
                }

                case POSTS: {
                    insertIntoTable(uri, db, values, "Posts");
                    addPendingUris(getNotifiedUris(uri));
                    rootUri = PostsTable.uriForId(values.getAsString("post_id"));
                    break;
                }

                case POSTS_POST_DOCUMENTS_ALL: {
                    insertIntoTable(uri, db, values, "Posts_PostDocuments");
                    addPendingUris(getNotifiedUris(uri));

                    final String postId = values.getAsString("post_post_document__post_id");
                    final String documentId = values.getAsString("post_post_document__document_id");

                    rootUri = PostsPostDocumentsTable.uriForIds(postId, documentId);
                    break;
                }

                case STREAM_CONFIGURATIONS: {
                    insertIntoTable(uri, db, values, "StreamConfigurations");
                    addPendingUris(getNotifiedUris(uri));
                    rootUri = StreamConfigurationsTable.uriForId(values.getAsString("stream_configuration_id"));
                    break;
                }

                case STREAM_CONFIGURATION_CONTENTS_ALL: {
                    insertIntoTable(uri, db, values, "StreamConfigurations_Contents");
                    addPendingUris(getNotifiedUris(uri));

                    final String streamConfigurationId = values.getAsString("stream_configuration_content__stream_configuration_id");
                    final String contentId = values.getAsString("stream_configuration_content__content_id");

                    rootUri = StreamConfigurationsContentsTable.uriForIds(streamConfigurationId, contentId);
                    break;
                }

                case SYSTEM_NOTIFICATIONS: {
                    insertIntoTable(uri, db, values, "SystemNotifications");
                    addPendingUris(getNotifiedUris(uri));
                    // System notifications are addressed by an integer id plus a tag. getAsInteger
                    // returns null if the key is absent or cannot be converted.
                    final Integer id = values.getAsInteger("system_notification_id");
                    final String tag = values.getAsString("system_notification_tag");
                    rootUri = SystemNotificationsTable.uriForTypeAndId(id, tag);
                    break;
                }

                case USERS: {
                    insertIntoTable(uri, db, values, "Users");
                    addPendingUris(getNotifiedUris(uri));
                    rootUri = UsersTable.uriForId(values.getAsString("user_id"));
                    break;
                }

                case WIDGET_VIDEO: {
                    insertIntoTable(uri, db, values, "WidgetVideo");
                    addPendingUris(getNotifiedUris(uri));
                    final String contentId = values.getAsString("widget_video_content_id");
                    final String widgetId = values.getAsString("widget_video_id");
                    rootUri = WidgetVideoTable.uriForIds(contentId, widgetId);
                    break;
                }

                case WIDGET_MANDATORY_READ: {
                    insertIntoTable(uri, db, values, "WidgetMandatoryRead");
                    addPendingUris(getNotifiedUris(uri));
                    final String contentId = values.getAsString("widget_mandatory_read_content_id");
                    rootUri = WidgetMandatoryReadTable.uriForId(contentId);
                    break;
                }

                case WIDGET_IFRAME: {
                    insertIntoTable(uri, db, values, "WidgetIframe");
                    addPendingUris(getNotifiedUris(uri));
                    final String contentId = values.getAsString("widget_iframe_content_id");
                    final String iframeId = values.getAsString("widget_iframe_id");
                    rootUri = WidgetIframeTable.uriForIds(contentId, iframeId);
                    break;
                }
                // Reached by every code that is not a plain collection, for example comments/c1 or
                // contents/raw.
                default:
                    throw new UnknownUriException(uri);
            }
        }

        return rootUri;
    }

    /**
     * Reports the MIME type for each URI the matcher knows, and throws for any it does not.
     * Collections and raw reads report a vnd.android.cursor.dir type; single-row paths report
     * vnd.android.cursor.item.
     */
    @Override
    public String getType(@NonNull final Uri uri) {
        final int match = uriMatcher.get().match(uri);
        switch (match) {
            case ACCOUNTS:
                return "vnd.android.cursor.dir/vnd.calvinor.accounts";
            case ACCOUNTS_ID:
                return "vnd.android.cursor.item/vnd.calvinor.accounts";

            case COMMENTS:
            // The raw form reads the same table without the view, so it reports the same directory
            // type as the collection.
            case COMMENTS_RAW:
                return "vnd.android.cursor.dir/vnd.calvinor.comments";
            case COMMENTS_ID:
                return "vnd.android.cursor.item/vnd.calvinor.comments";
            // Sub-paths report the type of the rows they return rather than of the parent, so
            // comments/c1/documents is a directory of comment documents.
            case COMMENTS_DOCUMENTS:
                return "vnd.android.cursor.dir/vnd.calvinor.comment_documents";

            case COMMENTS_COMMENT_DOCUMENTS:
            case COMMENTS_COMMENT_DOCUMENTS_RAW:
                return "vnd.android.cursor.dir/vnd.calvinor.comments_comment_documents";
            case COMMENTS_COMMENT_DOCUMENTS_ID:
                return "vnd.android.cursor.item/vnd.calvinor.comments_comment_documents";

            case COMMUNITIES:
            case COMMUNITIES_RAW:
                return "vnd.android.cursor.dir/vnd.calvinor.communities";
            case COMMUNITIES_ID:
                return "vnd.android.cursor.item/vnd.calvinor.communities";
            case COMMUNITIES_POSTS:
                // The posts of one community report the same type as the posts collection, since
                // both read rows from PostsView.
                return "vnd.android.cursor.dir/vnd.calvinor.posts";
            case COMMUNITIES_POST_DOCUMENTS:
                return "vnd.android.cursor.dir/vnd.calvinor.post_documents";

            case CONTENTS:
            case CONTENTS_RAW:
                return "vnd.android.cursor.dir/vnd.calvinor.contents";
            case CONTENTS_ID:
                return "vnd.android.cursor.item/vnd.calvinor.contents";
            case CONTENTS_COMMENTS:
                return "vnd.android.cursor.dir/vnd.calvinor.content_comments";
            case CONTENTS_COMMENT_DOCUMENTS:
                return "vnd.android.cursor.dir/vnd.calvinor.content_comment_documents";

            case CONTENT_WIDGETS:
            case CONTENT_WIDGETS_RAW:
                return "vnd.android.cursor.dir/vnd.calvinor.contentWidgets";
            case CONTENT_WIDGETS_ID:
                return "vnd.android.cursor.item/vnd.calvinor.contentWidgets";

            case CONTENT_WIDGETS_WIDGET_ITEM:
            case CONTENT_WIDGETS_WIDGET_ITEM_RAW:
                return "vnd.android.cursor.dir/vnd.calvinor.contentWidgetsWidgetItem";
            case CONTENT_WIDGETS_WIDGET_ITEM_ID:
                return "vnd.android.cursor.item/vnd.calvinor.contentWidgetsWidgetItem";

            case CUSTOMERS:
            case CUSTOMERS_RAW:
                return "vnd.android.cursor.dir/vnd.calvinor.customers";
            case CUSTOMERS_ID:
                return "vnd.android.cursor.item/vnd.calvinor.customers";

            case INSTANCES:
            case INSTANCES_RAW:
                return "vnd.android.cursor.dir/vnd.calvinor.instances";
            case INSTANCES_ID:
                return "vnd.android.cursor.item/vnd.calvinor.instances";

            case DOCUMENTS:
            case DOCUMENTS_RAW:
                return "vnd.android.cursor.dir/vnd.calvinor.documents";
            case DOCUMENTS_ID:
                return "vnd.android.cursor.item/vnd.calvinor.documents";

            case NOTIFICATIONS:
            case NOTIFICATIONS_RAW:
                return "vnd.android.cursor.dir/vnd.calvinor.notifications";
            case NOTIFICATIONS_ID:
                return "vnd.android.cursor.item/vnd.calvinor.notifications";

            case NOTIFICATION_ACTIONS:
            case NOTIFICATION_ACTIONS_RAW:
                return "vnd.android.cursor.dir/vnd.calvinor.notification_actions";
            case NOTIFICATION_ACTIONS_ID:
                return "vnd.android.cursor.item/vnd.calvinor.notification_actions";

            case POSTS:
            case POSTS_RAW:
                return "vnd.android.cursor.dir/vnd.calvinor.posts";
            case POSTS_ID:
                return "vnd.android.cursor.item/vnd.calvinor.posts";
            case POSTS_COMMENTS:
                return "vnd.android.cursor.dir/vnd.calvinor.post_comments";
            case POSTS_COMMENT_DOCUMENTS:
                return "vnd.android.cursor.dir/vnd.calvinor.post_comment_documents";
            case POSTS_POST_DOCUMENTS:
                return "vnd.android.cursor.dir/vnd.calvinor.post_documents";

            case POSTS_POST_DOCUMENTS_ALL:
            case POSTS_POST_DOCUMENTS_RAW:
                return "vnd.android.cursor.dir/vnd.calvinor.posts_post_documents";
            case POSTS_POST_DOCUMENTS_ID:
                return "vnd.android.cursor.item/vnd.calvinor.posts_post_documents";

            case STREAMS:
                return "vnd.android.cursor.dir/vnd.calvinor.streams";
            case STREAMS_ID:
                return "vnd.android.cursor.item/vnd.calvinor.streams";

            case STREAM_CONFIGURATIONS:
            case STREAM_CONFIGURATIONS_RAW:
                return "vnd.android.cursor.dir/vnd.calvinor.stream_configurations";
            case STREAM_CONFIGURATIONS_ID:
                return "vnd.android.cursor.item/vnd.calvinor.stream_configurations";

            case STREAM_CONFIGURATION_CONTENTS_ALL:
            case STREAM_CONFIGURATION_CONTENTS_RAW:
                return "vnd.android.cursor.dir/vnd.calvinor.stream_configurations_contents";
            case STREAM_CONFIGURATION_CONTENTS_ID:
                return "vnd.android.cursor.item/vnd.calvinor.stream_configurations_contents";

            case SYSTEM_NOTIFICATIONS:
            case SYSTEM_NOTIFICATIONS_RAW:
                return "vnd.android.cursor.dir/vnd.calvinor.system_notifications";
            // Both addressing forms of a system notification, by notification id or by id plus
            // tag, report the single-item type.
            case SYSTEM_NOTIFICATIONS_NOTIFICATION_ID:
            case SYSTEM_NOTIFICATIONS_ID:
                return "vnd.android.cursor.item/vnd.calvinor.system_notifications";

            case USERS:
            case USERS_RAW:
                return "vnd.android.cursor.dir/vnd.calvinor.users";
            case USERS_ID:
                return "vnd.android.cursor.item/vnd.calvinor.users";

            case WIDGET_VIDEO:
            case WIDGET_VIDEO_RAW:
                return "vnd.android.cursor.dir/vnd.calvinor.widgetVideos";
            case WIDGET_VIDEO_ID:
                return "vnd.android.cursor.item/vnd.calvinor.widgetVideos";

            case WIDGET_MANDATORY_READ:
            case WIDGET_MANDATORY_READ_RAW:
                return "vnd.android.cursor.dir/vnd.calvinor.widgetMandatoryRead";
            case WIDGET_MANDATORY_READ_ID:
                return "vnd.android.cursor.item/vnd.calvinor.widgetMandatoryRead";

            case WIDGET_IFRAME:
            case WIDGET_IFRAME_RAW:
                return "vnd.android.cursor.dir/vnd.calvinor.widgetIframe";
            case WIDGET_IFRAME_ID:
                return "vnd.android.cursor.item/vnd.calvinor.widgetIframe";
            // Throws rather than returning null for an unknown URI, so a caller learns about a
            // mistyped path at once.
            default:
                throw new UnknownUriException(uri);
        }
    }

    /**
     * The decision is taken from the URI alone through ProviderUris.isCallerSyncAdapter, not from
     * the kind of row touched.
     */
    @Override
    protected boolean shouldSyncUri(final Uri uri) {
        return ProviderUris.isCallerSyncAdapter(uri);
    }

    /**
     * Only the non-sync branch returns; it answers false for every URI. A URI flagged for
     * sync-to-network throws UnknownSyncUriException, as in the write methods.
     */
    @Override
    protected boolean shouldNotifyDescendants(final Uri uri) {
        if (ProviderUris.needsSyncToNetwork(uri)) {
            final int match = uriMatcher.get().match(uri);
            switch (match) {
                default:
                    throw new UnknownSyncUriException(uri);
            }
        } else {
            return false;
        }
    }

    /**
     * Updates the rows a URI names, further narrowed by the caller's selection, and returns how
     * many changed. It mirrors deleteRows: parameter check, sync rejection, a write through
     * buildTableQuery, and notification only when at least one row changed.
     */
    @Override
    public int updateRows(@NonNull final Uri uri, final ContentValues values, final String selection,
                          final String[] selectionArgs, final boolean needSyncToNetwork) {
        validateUriParameters(uri);
        final SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
        int res;
        // Every sync-to-network URI reaches the default branch and throws before any row is
        // touched.
        if (ProviderUris.needsSyncToNetwork(uri)) {

            final int match = uriMatcher.get().match(uri);
            switch (match) {
                default:
                    throw new UnknownSyncUriException(uri);
            }

        } else {
            // A URI that buildTableQuery does not know, such as a raw or sub-path URI, surfaces
            // from updateTable as a RuntimeException wrapping UnknownUriException.
            res = updateTable(uri, db, values, selection, selectionArgs);
        }

        if (res > 0) {
            addPendingUris(getNotifiedUris(uri));
        }
        return res;
    }

    /**
     * Reads rows for a URI. The switch sets the projection map, the FROM clause (often a chain of
     * LEFT JOINs) and, for id and sub-path URIs, a WHERE condition on the key taken from the URI.
     * executeQuery then runs the builder with the caller's projection, selection and sort order. A
     * caller's selection is ANDed with the appended condition, so it can narrow the rows but not
     * widen them beyond the URI's key.
     */
    @Nullable
    @Override
    public Cursor query(@NonNull final Uri uri, final String[] projection, final String selection,
                        final String[] selectionArgs, final String sortOrder) {
        // Checked before any database access, so a URI with an unknown parameter never reaches
        // SQLite.
        validateUriParameters(uri);
        System.currentTimeMillis();

        final SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();

        final Cursor res;
        // A fresh builder per call; tables, projection map and appended WHERE are set once by the
        // matching case and must not leak between requests.
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        final int match = uriMatcher.get().match(uri);
        switch (match) {
            case ACCOUNTS: {
                builder.setProjectionMap(accountsProjection);
                builder.setTables("Accounts");
                break;
            }

            case ACCOUNTS_ID: {
                builder.setProjectionMap(accountsProjection);
                builder.setTables("Accounts");
                // appendWhere takes no bind arguments, so the id is inlined as a quoted SQL
                // literal. sqlEscapeString wraps it in single quotes and doubles any inner quote:
                // an account name O'Neil becomes 'O''Neil'.
                builder.appendWhere("account_name = "
                        + DatabaseUtils.sqlEscapeString(AccountsTable.idFromUri(uri)));
                break;
            }

            case COMMENTS: {
                builder.setProjectionMap(commentsViewProjection);
                // Collection reads of comments use CommentsView, while comments/raw reads the
                // Comments table itself.
                builder.setTables("CommentsView");
                break;
            }

            case COMMENTS_ID: {
                builder.setProjectionMap(commentsViewProjection);
                builder.setTables("CommentsView");
                builder.appendWhere("comment_id = "
                        + DatabaseUtils.sqlEscapeString(CommentsTable.idFromUri(uri)));
                break;
            }

            case COMMENTS_DOCUMENTS: {
                builder.setProjectionMap(commentDocumentsViewProjection);
                // The left joins keep comments that have no documents: a comment with three
                // documents yields three rows, and one with none yields a single row whose
                // document columns are null.
                builder.setTables("CommentsView LEFT JOIN Comments_CommentDocuments ON comment_id = comment_comment_document__comment_id LEFT JOIN CommentDocumentsView ON comment_comment_document__document_id = comment_document_id");
                builder.appendWhere("comment_id = "
                        + DatabaseUtils.sqlEscapeString(CommentsTable.idFromUri(uri)));
                break;
            }

            case COMMENTS_RAW: {
                builder.setProjectionMap(commentsRawProjection);
                builder.setTables("Comments");
                break;
            }

            case COMMENTS_COMMENT_DOCUMENTS: {
                builder.setProjectionMap(commentsCommentDocumentsProjection);
                // Starts from the link table, so each link row appears once, with its comment's
                // view columns attached, or nulls if the comment row is missing.
                builder.setTables("Comments_CommentDocuments LEFT JOIN CommentsView ON comment_comment_document__comment_id = comment_id ");
                break;
            }

            case COMMENTS_COMMENT_DOCUMENTS_ID: {
                builder.setProjectionMap(commentsCommentDocumentsProjection);
                builder.setTables("Comments_CommentDocuments");
                // Both halves of the composite key are required, passed through
                // SelectionBuilder.combineAnd; the comment id comes from idFromUri and the
                // document id from subIdFromUri.
                builder.appendWhere(SelectionBuilder.combineAnd
                        ("comment_comment_document__comment_id = "
                                        + DatabaseUtils.sqlEscapeString(CommentsCommentDocumentsTable.idFromUri(uri)),
                                "comment_comment_document__document_id = "
                                        + DatabaseUtils.sqlEscapeString(CommentsCommentDocumentsTable.subIdFromUri(uri))));
                break;
            }

            case COMMENTS_COMMENT_DOCUMENTS_RAW: {
                builder.setProjectionMap(commentsCommentDocumentsRawProjection);
                builder.setTables("Comments_CommentDocuments");
                break;
            }

            case COMMUNITIES: {
                builder.setProjectionMap(communitiesProjection);
                // A left join, so a community whose instance row is missing is still returned,
                // with null instance columns.
                builder.setTables("Communities LEFT JOIN Instances ON community_instance_id = instance_id");
                break;
            }

            case COMMUNITIES_ID: {
                builder.setProjectionMap(communitiesProjection);
                builder.setTables("Communities LEFT JOIN Instances ON community_instance_id = instance_id");
                builder.appendWhere("community_id = "
                        + DatabaseUtils.sqlEscapeString(CommunitiesTable.idFromUri(uri)));
                break;
            }

            case COMMUNITIES_POSTS: {
                builder.setProjectionMap(postsViewProjection);
                // Starts from Communities and joins PostsView, so a community with no posts still
                // returns one row, with null post columns.
                builder.setTables("Communities LEFT JOIN PostsView ON community_id = post_community_id LEFT JOIN Instances ON community_instance_id = instance_id");
                builder.appendWhere("community_id = "
                        + DatabaseUtils.sqlEscapeString(CommunitiesTable.idFromUri(uri)));
                break;
            }

            case COMMUNITIES_POST_DOCUMENTS: {
                builder.setProjectionMap(postCommunityDocumentsProjection);
                // Each post of the community is repeated once per linked document: a community
                // with two posts holding three and zero documents yields four rows, the last with
                // null document columns.
                builder.setTables("Communities LEFT JOIN PostsView ON community_id = post_community_id LEFT JOIN Posts_PostDocuments ON post_id = post_post_document__post_id LEFT JOIN PostDocumentsView ON post_post_document__document_id = post_document_id LEFT JOIN Instances ON community_instance_id = instance_id");
                builder.appendWhere("community_id = "
                        + DatabaseUtils.sqlEscapeString(CommunitiesTable.idFromUri(uri)));
                break;
            }

            case COMMUNITIES_RAW: {
                builder.setProjectionMap(communitiesRawProjection);
                builder.setTables("Communities");
                break;
            }

            case CONTENTS: {
                builder.setProjectionMap(contentsViewProjection);
                // Contents are joined to the stream configurations that list them, so a content
                // that appears in two configurations is returned twice, once per configuration.
                builder.setTables("ContentsView LEFT JOIN StreamConfigurations_Contents ON content_id = stream_configuration_content__content_id LEFT JOIN StreamConfigurations ON stream_configuration_content__stream_configuration_id = stream_configuration_id LEFT JOIN Instances ON content_instance_id = instance_id");
                break;
            }

            case CONTENTS_ID: {
                builder.setProjectionMap(contentsViewProjection);
                builder.setTables("ContentsView LEFT JOIN StreamConfigurations_Contents ON content_id = stream_configuration_content__content_id LEFT JOIN StreamConfigurations ON stream_configuration_content__stream_configuration_id = stream_configuration_id LEFT JOIN Instances ON content_instance_id = instance_id");
                builder.appendWhere("content_id = "
                        + DatabaseUtils.sqlEscapeString(ContentsTable.idFromUri(uri)));
                break;
            }

            case CONTENTS_COMMENTS: {
                builder.setProjectionMap(contentCommentsProjection);
                // Starts from CommentsView and filters on the parent content id, so a content with
                // no comments returns no rows.
                builder.setTables("CommentsView LEFT JOIN ContentsView ON comment_content_id = content_id LEFT JOIN StreamConfigurations_Contents ON content_id = stream_configuration_content__content_id LEFT JOIN StreamConfigurations ON stream_configuration_content__stream_configuration_id = stream_configuration_id LEFT JOIN Instances ON content_instance_id = instance_id");
                builder.appendWhere("content_id = "
                        + DatabaseUtils.sqlEscapeString(ContentsTable.idFromUri(uri)));
                break;
            }

            case CONTENTS_COMMENT_DOCUMENTS: {
                builder.setProjectionMap(contentCommentDocumentsProjection);
                builder.setTables("CommentsView LEFT JOIN Comments_CommentDocuments ON comment_id = comment_comment_document__comment_id LEFT JOIN CommentDocumentsView ON comment_comment_document__document_id = comment_document_id LEFT JOIN ContentsView ON comment_content_id = content_id LEFT JOIN StreamConfigurations_Contents ON content_id = stream_configuration_content__content_id LEFT JOIN StreamConfigurations ON stream_configuration_content__stream_configuration_id = stream_configuration_id LEFT JOIN Instances ON content_instance_id = instance_id");
                builder.appendWhere("content_id = "
                        + DatabaseUtils.sqlEscapeString(ContentsTable.idFromUri(uri)));
                break;
            }

            case CONTENTS_RAW: {
                builder.setProjectionMap(contentsRawProjection);
                builder.setTables("Contents");
                break;
            }

            case CONTENT_WIDGETS: {
                builder.setProjectionMap(contentWidgetsProjection);
                // The collection reads WidgetsView, while the raw and id forms read the
                // ContentWidgets table under the same projection map.
                builder.setTables("WidgetsView");
                break;
            }

            case CONTENT_WIDGETS_RAW: {
                builder.setProjectionMap(contentWidgetsProjection);
                builder.setTables("ContentWidgets");
                break;
            }

            case CONTENT_WIDGETS_ID: {
                builder.setProjectionMap(contentWidgetsProjection);
                builder.setTables("ContentWidgets");
                builder.appendWhere(SelectionBuilder.combineAnd
                        ("content_widget_content_id = "
                                        + DatabaseUtils.sqlEscapeString(ContentWidgetsTable.idFromUri(uri)),
                                "content_widget_id = "
                                        + DatabaseUtils.sqlEscapeString(ContentWidgetsTable.subIdFromUri(uri))));
                break;
            }

            case CONTENT_WIDGETS_WIDGET_ITEM: {
                builder.setProjectionMap(contentWidgetsWidgetItemProjection);
                // Every widget item row is returned with its widget's columns; the join matches on
                // the widget id alone, not on the content id.
                builder.setTables("ContentWidgets_WidgetItem LEFT JOIN ContentWidgets ON content_widget_widget_item__content_widget_id = content_widget_id");
                break;
            }

            case CONTENT_WIDGETS_WIDGET_ITEM_RAW: {
                builder.setProjectionMap(contentWidgetsWidgetItemRawProjection);
                builder.setTables("ContentWidgets_WidgetItem");
                break;
            }

            case CONTENT_WIDGETS_WIDGET_ITEM_ID: {
                builder.setProjectionMap(contentWidgetsWidgetItemProjection);
                builder.setTables("ContentWidgets_WidgetItem LEFT JOIN ContentWidgets ON content_widget_widget_item__content_widget_id = content_widget_id");
                // The three key parts must all match: content id, content widget id and widget
                // item id, taken in that order from the three URI segments.
                builder.appendWhere(SelectionBuilder.combineAnd
                        ("content_widget_widget_item__content_widget_content_id = "
                                        + DatabaseUtils.sqlEscapeString(ContentWidgetsWidgetItemTable.idFromUri(uri)),
                                "content_widget_widget_item__content_widget_id = "
                                        + DatabaseUtils.sqlEscapeString(ContentWidgetsWidgetItemTable.subIdFromUri(uri)),
                                "content_widget_widget_item__widget_item_id = "
                                        + DatabaseUtils.sqlEscapeString(ContentWidgetsWidgetItemTable.thirdIdFromUri(
                                        uri))));
                break;
            }

            // Customers have no view, so the collection and its raw form run the same read.
            case CUSTOMERS:
            case CUSTOMERS_RAW: {
                builder.setProjectionMap(customersProjection);
                builder.setTables("Customers");
                break;
            }

            case CUSTOMERS_ID: {
                builder.setProjectionMap(customersProjection);
                builder.setTables("Customers");
                builder.appendWhere("customer_id = "
                        + DatabaseUtils.sqlEscapeString(CustomersTable.idFromUri(uri)));
                break;
            }

            case INSTANCES:
            case INSTANCES_RAW: {
                builder.setProjectionMap(instancesProjection);
                builder.setTables("Instances");
                break;
            }

            case INSTANCES_ID: {
                builder.setProjectionMap(instancesProjection);
                builder.setTables("Instances");
                builder.appendWhere("instance_id = "
                        + DatabaseUtils.sqlEscapeString(InstancesTable.idFromUri(uri)));
                break;
            }

            case DOCUMENTS:
            case DOCUMENTS_RAW: {
                builder.setProjectionMap(documentsProjection);
                builder.setTables("Documents");
                break;
            }

            case DOCUMENTS_ID: {
                builder.setProjectionMap(documentsProjection);
                builder.setTables("Documents");
                builder.appendWhere("document_id = "
                        + DatabaseUtils.sqlEscapeString(DocumentsTable.idFromUri(uri)));
                break;
            }

            case NOTIFICATIONS: {
                builder.setProjectionMap(notificationsProjection);
                // Each notification is joined to its customer and instance; left joins keep
                // notifications that lack either one.
                builder.setTables("Notifications LEFT JOIN Customers ON notification_customer_id = customer_id LEFT JOIN Instances ON notification_instance_id = instance_id");
                break;
            }

            case NOTIFICATIONS_ID: {
                builder.setProjectionMap(notificationsProjection);
                builder.setTables("Notifications LEFT JOIN Customers ON notification_customer_id = customer_id LEFT JOIN Instances ON notification_instance_id = instance_id");
                builder.appendWhere("notification_id = "
                        + DatabaseUtils.sqlEscapeString(NotificationsTable.idFromUri(uri)));
                break;
            }

            case NOTIFICATIONS_RAW: {
                builder.setProjectionMap(notificationsRawProjection);
                builder.setTables("Notifications");
                break;
            }

            case NOTIFICATION_ACTIONS: {
                builder.setProjectionMap(notificationActionsProjection);
                // The first join is an inner JOIN, so an action whose notification row is missing
                // is left out, while missing system-notification, customer or instance rows only
                // leave null columns.
                builder.setTables("NotificationActionsView JOIN Notifications ON notification_action_notification_id = notification_id LEFT JOIN SystemNotifications ON notification_id = system_notification_notification_id LEFT JOIN Customers ON notification_customer_id = customer_id LEFT JOIN Instances ON notification_instance_id = instance_id");
                break;
            }

            case NOTIFICATION_ACTIONS_ID: {
                builder.setProjectionMap(notificationActionsProjection);
                builder.setTables("NotificationActionsView JOIN Notifications ON notification_action_notification_id = notification_id LEFT JOIN SystemNotifications ON notification_id = system_notification_notification_id LEFT JOIN Customers ON notification_customer_id = customer_id LEFT JOIN Instances ON notification_instance_id = instance_id");
                builder.appendWhere("notification_action_id = "
                        + DatabaseUtils.sqlEscapeString(NotificationActionsTable.idFromUri(uri)));
                break;
            }

            case NOTIFICATION_ACTIONS_RAW: {
                builder.setProjectionMap(notificationActionsRawProjection);
                builder.setTables("NotificationActions");
                break;
            }

            case POSTS: {
                builder.setProjectionMap(postsViewProjection);
                builder.setTables("PostsView LEFT JOIN Communities ON post_community_id = community_id LEFT JOIN Instances ON post_instance_id = instance_id");
                break;
            }

            case POSTS_ID: {
                builder.setProjectionMap(postsViewProjection);
                builder.setTables("PostsView LEFT JOIN Communities ON post_community_id = community_id LEFT JOIN Instances ON post_instance_id = instance_id");
                builder.appendWhere("post_id = "
                        + DatabaseUtils.sqlEscapeString(PostsTable.idFromUri(uri)));
                break;
            }

            case POSTS_COMMENTS: {
                builder.setProjectionMap(postCommentsProjection);
                // Comments are tied to posts through comment_content_id, the same column
                // CONTENTS_COMMENTS uses, and are filtered on the post id from the URI.
                builder.setTables("CommentsView LEFT JOIN PostsView ON comment_content_id = post_id LEFT JOIN Communities ON post_community_id = community_id LEFT JOIN Instances ON post_instance_id = instance_id");
                builder.appendWhere("post_id = "
                        + DatabaseUtils.sqlEscapeString(PostsTable.idFromUri(uri)));
                break;
            }

            case POSTS_COMMENT_DOCUMENTS: {
                builder.setProjectionMap(postCommentDocumentsProjection);
                builder.setTables("CommentsView LEFT JOIN Comments_CommentDocuments ON comment_id = comment_comment_document__comment_id LEFT JOIN CommentDocumentsView ON comment_comment_document__document_id = comment_document_id LEFT JOIN PostsView ON comment_content_id = post_id LEFT JOIN Communities ON post_community_id = community_id LEFT JOIN Instances ON post_instance_id = instance_id");
                builder.appendWhere("post_id = "
                        + DatabaseUtils.sqlEscapeString(PostsTable.idFromUri(uri)));
                break;
            }

            case POSTS_POST_DOCUMENTS: {
                // Uses the same projection map as the community documents read, since both return
                // post rows joined to PostDocumentsView.
                builder.setProjectionMap(postCommunityDocumentsProjection);
                builder.setTables("PostsView LEFT JOIN Posts_PostDocuments ON post_id = post_post_document__post_id LEFT JOIN PostDocumentsView ON post_post_document__document_id = post_document_id LEFT JOIN Communities ON post_community_id = community_id LEFT JOIN Instances ON post_instance_id = instance_id");
                builder.appendWhere("post_id = "
                        + DatabaseUtils.sqlEscapeString(PostsTable.idFromUri(uri)));
                break;
            }

            case POSTS_RAW: {
                builder.setProjectionMap(postsRawProjection);
                builder.setTables("Posts");
                break;
            }

            case POSTS_POST_DOCUMENTS_ALL: {
                builder.setProjectionMap(postsPostDocumentsProjection);
                // Unlike the id form below, which reads the bare link table, the collection adds
                // the post view, its community and its instance to each link row.
                builder.setTables("Posts_PostDocuments LEFT JOIN PostsView ON post_post_document__post_id = post_id LEFT JOIN Communities ON post_community_id = community_id LEFT JOIN Instances ON post_instance_id = instance_id");
                break;
            }

            case POSTS_POST_DOCUMENTS_RAW: {
                builder.setProjectionMap(postsPostDocumentsRawProjection);
                builder.setTables("Posts_PostDocuments");
                break;
            }

            case POSTS_POST_DOCUMENTS_ID: {
                builder.setProjectionMap(postsPostDocumentsProjection);
                builder.setTables("Posts_PostDocuments");
                // The document id comes from subIdFromUri and the post id from idFromUri, the
                // opposite order to the comments link table; buildTableQuery lists its bind
                // arguments in this same order.
                builder.appendWhere(SelectionBuilder.combineAnd
                        ("post_post_document__document_id = "
                                        + DatabaseUtils.sqlEscapeString(PostsPostDocumentsTable.subIdFromUri(uri)),
                                "post_post_document__post_id = "
                                        + DatabaseUtils.sqlEscapeString(PostsPostDocumentsTable.idFromUri(uri))));
                break;
            }

            case STREAMS: {
                builder.setProjectionMap(streamsProjection);
                // Streams have no table of their own: a stream is a stream configuration joined to
                // its contents and their instances, so one configuration with four contents gives
                // four rows.
                builder.setTables("StreamConfigurations LEFT JOIN StreamConfigurations_Contents ON stream_configuration_id = stream_configuration_content__stream_configuration_id LEFT JOIN ContentsView ON stream_configuration_content__content_id = content_id LEFT JOIN Instances on content_instance_id = instance_id");
                break;
            }

            case STREAMS_ID: {
                builder.setProjectionMap(streamsProjection);
                builder.setTables("StreamConfigurations LEFT JOIN StreamConfigurations_Contents ON stream_configuration_id = stream_configuration_content__stream_configuration_id LEFT JOIN ContentsView ON stream_configuration_content__content_id = content_id LEFT JOIN Instances on content_instance_id = instance_id");
                // STREAMS_ID and STREAM_CONFIGURATIONS_ID filter the same column, but the stream
                // read carries the joined content columns.
                builder.appendWhere("stream_configuration_id = "
                        + DatabaseUtils.sqlEscapeString(StreamsTable.idFromUri(uri)));
                break;
            }

            case STREAM_CONFIGURATIONS:
            case STREAM_CONFIGURATIONS_RAW: {
                builder.setProjectionMap(streamConfigurationsProjection);
                builder.setTables("StreamConfigurations");
                break;
            }

            case STREAM_CONFIGURATIONS_ID: {
                builder.setProjectionMap(streamConfigurationsProjection);
                builder.setTables("StreamConfigurations");
                builder.appendWhere("stream_configuration_id = "
                        + DatabaseUtils.sqlEscapeString(StreamConfigurationsTable.idFromUri(uri)));
                break;
            }

            case STREAM_CONFIGURATION_CONTENTS_ALL: {
                builder.setProjectionMap(streamConfigurationContentsProjection);
                // Each link row is returned with its stream configuration's columns; the id form
                // below reads the bare link table.
                builder.setTables("StreamConfigurations_Contents LEFT JOIN StreamConfigurations ON stream_configuration_content__stream_configuration_id = stream_configuration_id");
                break;
            }

            case STREAM_CONFIGURATION_CONTENTS_ID: {
                builder.setProjectionMap(streamConfigurationContentsProjection);
                builder.setTables("StreamConfigurations_Contents");
                // Content id from subIdFromUri and stream configuration id from idFromUri, the
                // same pairing buildTableQuery binds for updates and deletes.
                builder.appendWhere(SelectionBuilder.combineAnd
                        ("stream_configuration_content__content_id = "
                                        + DatabaseUtils.sqlEscapeString(StreamConfigurationsContentsTable.subIdFromUri(uri)),
                                "stream_configuration_content__stream_configuration_id = "
                                        + DatabaseUtils.sqlEscapeString(StreamConfigurationsContentsTable.idFromUri(uri))));
                break;
            }

            case STREAM_CONFIGURATION_CONTENTS_RAW: {
                builder.setProjectionMap(streamConfigurationContentsRawProjection);
                builder.setTables("StreamConfigurations_Contents");
                break;
            }

            case SYSTEM_NOTIFICATIONS:
            case SYSTEM_NOTIFICATIONS_RAW: {
                builder.setProjectionMap(systemNotificationsProjection);
                builder.setTables("SystemNotifications");
                break;
            }
            case SYSTEM_NOTIFICATIONS_ID: {
                builder.setProjectionMap(systemNotificationsProjection);
                builder.setTables("SystemNotifications");
                builder.appendWhere(SelectionBuilder.combineAnd
                        ("system_notification_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(SystemNotificationsTable.intIdFromUri(uri))),
                                "system_notification_tag = " + DatabaseUtils.sqlEscapeString(SystemNotificationsTable.subIdFromUri(uri))));
                break;
            }

            case SYSTEM_NOTIFICATIONS_NOTIFICATION_ID: {
                builder.setProjectionMap(systemNotificationsProjection);
                builder.setTables("SystemNotifications");
                // Filters by the parent notification id from the single segment, so several rows
                // with the same notification id can come back.
                builder.appendWhere("system_notification_notification_id = " + DatabaseUtils.sqlEscapeString(SystemNotificationsTable.idFromUri(uri)));
                break;
            }

            case USERS:
            case USERS_RAW: {
                builder.setProjectionMap(usersProjection);
                builder.setTables("Users");
                break;
            }

            case USERS_ID: {
                builder.setProjectionMap(usersProjection);
                builder.setTables("Users");
                builder.appendWhere("user_id = "
                        + DatabaseUtils.sqlEscapeString(UsersTable.idFromUri(uri)));
                break;
            }

            case WIDGET_VIDEO:
            case WIDGET_VIDEO_RAW: {
                builder.setProjectionMap(widgetVideoProjection);
                builder.setTables("WidgetVideo");
                break;
            }

            case WIDGET_VIDEO_ID: {
                builder.setProjectionMap(widgetVideoProjection);
                builder.setTables("WidgetVideo");
                builder.appendWhere(
                        SelectionBuilder.combineAnd
                                ("widget_video_content_id = " + DatabaseUtils.sqlEscapeString(WidgetVideoTable.idFromUri(uri)),
                                        "widget_video_id = " + DatabaseUtils.sqlEscapeString(WidgetVideoTable.subIdFromUri(uri)))
                );
                break;
            }

            case WIDGET_MANDATORY_READ:
            case WIDGET_MANDATORY_READ_RAW: {
                builder.setProjectionMap(widgetMandatoryReadProjection);
                builder.setTables("WidgetMandatoryRead");
                break;
            }

            case WIDGET_MANDATORY_READ_ID: {
                builder.setProjectionMap(widgetMandatoryReadProjection);
                builder.setTables("WidgetMandatoryRead");
                builder.appendWhere("widget_mandatory_read_content_id = "
                        + DatabaseUtils.sqlEscapeString(WidgetMandatoryReadTable.idFromUri(uri)));
                break;
            }

            case WIDGET_IFRAME:
            case WIDGET_IFRAME_RAW: {
                builder.setProjectionMap(widgetIframeProjection);
                builder.setTables("WidgetIframe");
                break;
            }

            case WIDGET_IFRAME_ID: {
                builder.setProjectionMap(widgetIframeProjection);
                builder.setTables("WidgetIframe");
                builder.appendWhere(
                        SelectionBuilder.combineAnd
                                ("widget_iframe_content_id = " + DatabaseUtils.sqlEscapeString(WidgetIframeTable.idFromUri(uri)),
                                        "widget_iframe_id = " + DatabaseUtils.sqlEscapeString(WidgetIframeTable.subIdFromUri(uri)))
                );
                break;
            }
            default:
                // Reached by any URI the matcher does not know; nothing has been read yet.
                throw new UnknownUriException(uri);
        }

        // The cursor gets its row limit and change-notification URI inside executeQuery.
        res = queryTable(uri, db, builder, projection, selection, selectionArgs, sortOrder);

        return res;
    }

    /**
     * Builds the base-table query for the URI, adds the caller's selection and bind arguments to
     * it, and runs the delete. Every exception on this path, including UnknownUriException from
     * buildTableQuery, is rethrown as one RuntimeException that carries the uri, selection and
     * arguments.
     */
    private int deleteFromTable(final Uri uri, final SQLiteDatabase db, final String selection,
                                final String[] selectionArgs) {
        try {
            // Inside the try so that an unmatched URI is reported with the same context as a
            // SQLite failure.
            final TableQuery query = buildTableQuery(uri);
            query.where(selection, selectionArgs);
            return query.delete(db);
        } catch (final Exception e) {
            throw new RuntimeException("uri= " + uri + ", selection= " + selection + ", selectionArgs= " + Arrays.toString(selectionArgs), e);
        }
    }

    /**
     * Names the single base table a write touches, plus a key condition for id URIs. Values are
     * bound through ? placeholders rather than inlined. Only collection and id codes of writable
     * tables appear here; raw, sub-path and stream codes reach the default branch. Each code
     * accepted here also has a case in getNotifiedUris, which deleteRows and updateRows call after
     * a successful write.
     */
    @NonNull
    private TableQuery buildTableQuery(@NonNull final Uri uri) {
        final TableQuery res = new TableQuery();

        final int match = uriMatcher.get().match(uri);
        switch (match) {
            case ACCOUNTS: {
                res.setTable("Accounts");
                break;
            }

            case ACCOUNTS_ID: {
                res.setTable("Accounts");
                // Here the id is a bound argument, unlike query, where appendWhere forces an
                // escaped literal; a quote in the id needs no escaping.
                res.where("account_name = ?", AccountsTable.idFromUri(uri));
                break;
            }

            case COMMENTS: {
                res.setTable("Comments");
                break;
            }

            case COMMENTS_ID: {
                res.setTable("Comments");
                res.where("comment_id = ?", CommentsTable.idFromUri(uri));
                break;
            }

            case COMMENTS_COMMENT_DOCUMENTS: {
                res.setTable("Comments_CommentDocuments");
                break;
            }

            case COMMENTS_COMMENT_DOCUMENTS_ID: {
                res.setTable("Comments_CommentDocuments");
                // Placeholders and arguments pair up by position: the comment id from idFromUri
                // fills the first ?, and the document id from subIdFromUri fills the second.
                res.where(SelectionBuilder.combineAnd
                        ("comment_comment_document__comment_id = ?",
                                "comment_comment_document__document_id = ?"),
                        CommentsCommentDocumentsTable.idFromUri(uri),
                        CommentsCommentDocumentsTable.subIdFromUri(uri));
                break;
            }

            case COMMUNITIES: {
                res.setTable("Communities");
                break;
            }

            case COMMUNITIES_ID: {
                res.setTable("Communities");
                res.where("community_id = ?", CommunitiesTable.idFromUri(uri));
                break;
            }

            case CONTENTS: {
                res.setTable("Contents");
                break;
            }

            case CONTENTS_ID: {
                res.setTable("Contents");
                res.where("content_id = ?", ContentsTable.idFromUri(uri));
                break;
            }

            case CONTENT_WIDGETS: {
                res.setTable("ContentWidgets");
                break;
            }

            case CONTENT_WIDGETS_ID: {
                res.setTable("ContentWidgets");
                res.where(SelectionBuilder.combineAnd
                        ("content_widget_content_id = ?",
                                "content_widget_id = ?"),
                        ContentWidgetsTable.idFromUri(uri),
                        ContentWidgetsTable.subIdFromUri(uri));
                break;
            }

            case CONTENT_WIDGETS_WIDGET_ITEM: {
                res.setTable("ContentWidgets_WidgetItem");
                break;
            }

            case CONTENT_WIDGETS_WIDGET_ITEM_ID: {
                res.setTable("ContentWidgets_WidgetItem");
                // Three placeholders filled in the URI's own order: content id, content widget id,
                // widget item id.
                res.where(SelectionBuilder.combineAnd
                        ("content_widget_widget_item__content_widget_content_id = ?",
                                "content_widget_widget_item__content_widget_id = ?",
                                "content_widget_widget_item__widget_item_id = ?"),
                        ContentWidgetsWidgetItemTable.idFromUri(uri),
                        ContentWidgetsWidgetItemTable.subIdFromUri(uri),
                        ContentWidgetsWidgetItemTable.thirdIdFromUri(uri));
                break;
            }

            case CUSTOMERS: {
                res.setTable("Customers");
                break;
            }

            case CUSTOMERS_ID: {
                res.setTable("Customers");
                res.where("customer_id = ?", CustomersTable.idFromUri(uri));
                break;
            }

            case INSTANCES: {
                res.setTable("Instances");
                break;
            }

            case INSTANCES_ID: {
                res.setTable("Instances");
                res.where("instance_id = ?", InstancesTable.idFromUri(uri));
                break;
            }

            case DOCUMENTS: {
                res.setTable("Documents");
                break;
            }

            case DOCUMENTS_ID: {
                res.setTable("Documents");
                res.where("document_id = ?", DocumentsTable.idFromUri(uri));
                break;
            }

            case NOTIFICATIONS: {
                res.setTable("Notifications");
                break;
            }

            case NOTIFICATIONS_ID: {
                res.setTable("Notifications");
                res.where("notification_id = ?", NotificationsTable.idFromUri(uri));
                break;
            }

            case NOTIFICATION_ACTIONS: {
                res.setTable("NotificationActions");
                break;
            }

            case NOTIFICATION_ACTIONS_ID: {
                res.setTable("NotificationActions");
                res.where("notification_action_id = ?", NotificationActionsTable.idFromUri(uri));
                break;
            }

            case POSTS: {
                res.setTable("Posts");
                break;
            }

            case POSTS_ID: {
                res.setTable("Posts");
                res.where("post_id = ?", PostsTable.idFromUri(uri));
                break;
            }

            case POSTS_POST_DOCUMENTS_ALL: {
                res.setTable("Posts_PostDocuments");
                break;
            }

            case POSTS_POST_DOCUMENTS_ID: {
                res.setTable("Posts_PostDocuments");
                // The document id is listed first here, so subIdFromUri must come before idFromUri
                // in the argument list; swapping only one side would match the wrong columns.
                res.where(SelectionBuilder.combineAnd
                        ("post_post_document__document_id = ?",
                                "post_post_document__post_id = ?"),
                        PostsPostDocumentsTable.subIdFromUri(uri),
                        PostsPostDocumentsTable.idFromUri(uri));
                break;
            }

            case STREAM_CONFIGURATIONS: {
                res.setTable("StreamConfigurations");
                break;
            }

            case STREAM_CONFIGURATIONS_ID: {
                res.setTable("StreamConfigurations");
                res.where("stream_configuration_id = ?", StreamConfigurationsTable.idFromUri(uri));
                break;
            }

            case STREAM_CONFIGURATION_CONTENTS_ALL: {
                res.setTable("StreamConfigurations_Contents");
                break;
            }

            case STREAM_CONFIGURATION_CONTENTS_ID: {
                res.setTable("StreamConfigurations_Contents");
                res.where(SelectionBuilder.combineAnd
                        ("stream_configuration_content__content_id = ? ",
                                "stream_configuration_content__stream_configuration_id = ?"),
                        StreamConfigurationsContentsTable.subIdFromUri(uri),
                        StreamConfigurationsContentsTable.idFromUri(uri));
                break;
            }

            case SYSTEM_NOTIFICATIONS: {
                res.setTable("SystemNotifications");
                break;
            }

            case SYSTEM_NOTIFICATIONS_ID: {
                res.setTable("SystemNotifications");
                res.where(SelectionBuilder.combineAnd
                        ("system_notification_id = ?",
                                "system_notification_tag = ?"),
                        String.valueOf(SystemNotificationsTable.intIdFromUri(uri)),
                        SystemNotificationsTable.subIdFromUri(uri));
                break;
            }

            case SYSTEM_NOTIFICATIONS_NOTIFICATION_ID: {
                res.setTable("SystemNotifications");
                res.where("system_notification_notification_id = ?", SystemNotificationsTable.idFromUri(uri));
                break;
            }

            case USERS: {
                res.setTable("Users");
                break;
            }

            case USERS_ID: {
                res.setTable("Users");
                res.where("user_id = ?", UsersTable.idFromUri(uri));
                break;
            }

            case WIDGET_VIDEO: {
                res.setTable("WidgetVideo");
                break;
            }

            case WIDGET_VIDEO_ID: {
                res.setTable("WidgetVideo");
                res.where(SelectionBuilder.combineAnd
                        ("widget_video_content_id = ?",
                                "widget_video_id = ?"),
                        WidgetVideoTable.idFromUri(uri),
                        WidgetVideoTable.subIdFromUri(uri));
                break;
            }

            case WIDGET_MANDATORY_READ: {
                res.setTable("WidgetMandatoryRead");
                break;
            }

            case WIDGET_MANDATORY_READ_ID: {
                res.setTable("WidgetMandatoryRead");
                res.where("widget_mandatory_read_content_id = ?",
                        WidgetMandatoryReadTable.idFromUri(uri));
                break;
            }

            case WIDGET_IFRAME: {
                res.setTable("WidgetIframe");
                break;
            }

            case WIDGET_IFRAME_ID: {
                res.setTable("WidgetIframe");
                res.where(SelectionBuilder.combineAnd
                        ("widget_iframe_content_id = ?",
                                "widget_iframe_id = ?"),
                        WidgetIframeTable.idFromUri(uri),
                        WidgetIframeTable.subIdFromUri(uri));
                break;
            }
            default:
                // Writes to raw, sub-path and stream URIs end here; the caller wraps this in a
                // RuntimeException.
                throw new UnknownUriException(uri);
        }

        return res;
    }

    /**
     * Lists the collection URIs to queue after a change to the table a URI names. Each list holds
     * the table's own collection URI plus the collections whose reads join or depend on that
     * table, so a change to comments also marks contents and posts, whose comment sub-paths read
     * CommentsView. Only codes that can be written have a case; any other code throws
     * UnknownUriException.
     */
    @NonNull
    private List<Uri> getNotifiedUris(@NonNull final Uri uri) {
        final List<Uri> res = new ArrayList<>();

        // The root content URI, used by the reset in delete, stands for everything and is returned
        // alone before matching.
        if (ProviderContract.contentUri.equals(uri)) {
            res.add(ProviderContract.contentUri);
            return res;
        }

        final int match = uriMatcher.get().match(uri);
        switch (match) {
            case ACCOUNTS:
            case ACCOUNTS_ID: {
                res.add(AccountsTable.accountsUri);
                break;
            }

            case COMMENTS:
            case COMMENTS_ID:
            case COMMENTS_COMMENT_DOCUMENTS:
            case COMMENTS_COMMENT_DOCUMENTS_ID: {
                // The link table changes comment reads as well, so both comment codes and both
                // link codes share one list.
                res.add(CommentsTable.commentsUri);
                res.add(ContentsTable.contentsUri);
                res.add(PostsTable.postsUri);
                break;
            }

            case COMMUNITIES:
            case COMMUNITIES_ID: {
                // Communities are joined into post reads, and through them into the post-document
                // link reads.
                res.add(CommunitiesTable.communitiesUri);
                res.add(PostsTable.postsUri);
                res.add(PostsPostDocumentsTable.postsPostDocumentsUri);
                break;
            }

            case CONTENTS:
            case CONTENTS_ID:
            case CONTENT_WIDGETS:
            case CONTENT_WIDGETS_ID:
            case CONTENT_WIDGETS_WIDGET_ITEM:
            case CONTENT_WIDGETS_WIDGET_ITEM_ID: {
                // Contents and both widget tables share one list, because content reads and stream
                // reads join through them.
                res.add(ContentsTable.contentsUri);
                res.add(StreamsTable.streamsUri);
                res.add(ContentWidgetsTable.contentWidgetsUri);
                break;
            }

            case CUSTOMERS:
            case CUSTOMERS_ID: {
                res.add(CustomersTable.customersUri);
                res.add(NotificationsTable.notificationsUri);
                res.add(NotificationActionsTable.notificationActionsUri);
                break;
            }

            case INSTANCES:
            case INSTANCES_ID: {
                // Instances are left-joined into most reads, so a change marks the largest set of
                // collections here.
                res.add(InstancesTable.instancesUri);
                res.add(CommunitiesTable.communitiesUri);
                res.add(ContentsTable.contentsUri);
                res.add(NotificationsTable.notificationsUri);
                res.add(NotificationActionsTable.notificationActionsUri);
                res.add(PostsTable.postsUri);
                res.add(PostsPostDocumentsTable.postsPostDocumentsUri);
                res.add(StreamsTable.streamsUri);
                break;
            }

            case DOCUMENTS:
            case DOCUMENTS_ID: {
                res.add(DocumentsTable.documentsUri);
                res.add(CommentsTable.commentsUri);
                res.add(ContentsTable.contentsUri);
                res.add(PostsTable.postsUri);
                break;
            }

            case NOTIFICATIONS:
            case NOTIFICATIONS_ID: {
                // Notification actions join Notifications, so notification changes also mark the
                // action collection.
                res.add(NotificationsTable.notificationsUri);
                res.add(NotificationActionsTable.notificationActionsUri);
                break;
            }

            case NOTIFICATION_ACTIONS:
            case NOTIFICATION_ACTIONS_ID: {
                res.add(NotificationActionsTable.notificationActionsUri);
                break;
            }

            case POSTS:
            case POSTS_ID:
            case POSTS_POST_DOCUMENTS_ALL:
            case POSTS_POST_DOCUMENTS_ID: {
                res.add(PostsTable.postsUri);
                res.add(PostsPostDocumentsTable.postsPostDocumentsUri);
                break;
            }

            case STREAM_CONFIGURATIONS:
            case STREAM_CONFIGURATIONS_ID: {
                res.add(StreamConfigurationsTable.streamConfigurationsUri);
                res.add(ContentsTable.contentsUri);
                res.add(StreamsTable.streamsUri);
                res.add(StreamConfigurationsContentsTable.streamConfigurationsContentsUri);
                break;
            }

            case STREAM_CONFIGURATION_CONTENTS_ALL:
            case STREAM_CONFIGURATION_CONTENTS_ID: {
                res.add(StreamConfigurationsContentsTable.streamConfigurationsContentsUri);
                res.add(ContentsTable.contentsUri);
                res.add(StreamsTable.streamsUri);
                break;
            }

            case SYSTEM_NOTIFICATIONS:
            case SYSTEM_NOTIFICATIONS_ID:
            case SYSTEM_NOTIFICATIONS_NOTIFICATION_ID: {
                // Action reads left-join SystemNotifications, so both addressing forms mark the
                // action collection as well.
                res.add(SystemNotificationsTable.systemNotificationsUri);
                res.add(NotificationActionsTable.notificationActionsUri);
                break;
            }

            case USERS:
            case USERS_ID: {
                // User changes mark eight collections, the second-largest list.
                res.add(UsersTable.usersUri);
                res.add(CommentsTable.commentsUri);
                res.add(ContentsTable.contentsUri);
                res.add(NotificationActionsTable.notificationActionsUri);
                res.add(PostsTable.postsUri);
                res.add(PostsPostDocumentsTable.postsPostDocumentsUri);
                res.add(StreamsTable.streamsUri);
                res.add(ContentWidgetsTable.contentWidgetsUri);
                break;
            }

            case WIDGET_VIDEO:
            case WIDGET_VIDEO_ID: {
                // Each widget table marks its own collection plus contents and content widgets,
                // the three widget tables being handled alike.
                res.add(WidgetVideoTable.widgetVideoUri);
                res.add(ContentsTable.contentsUri);
                res.add(ContentWidgetsTable.contentWidgetsUri);
                break;
            }

            case WIDGET_MANDATORY_READ:
            case WIDGET_MANDATORY_READ_ID: {
                res.add(WidgetMandatoryReadTable.widgetMandatoryReadUri);
                res.add(ContentsTable.contentsUri);
                res.add(ContentWidgetsTable.contentWidgetsUri);
                break;
            }

            case WIDGET_IFRAME:
            case WIDGET_IFRAME_ID: {
                res.add(WidgetIframeTable.widgetIframeUri);
                res.add(ContentsTable.contentsUri);
                res.add(ContentWidgetsTable.contentWidgetsUri);
                break;
            }

            default:
                // Only a URI with no write path can get here, and deleteRows and updateRows fail
                // in buildTableQuery first.
                throw new UnknownUriException(uri);
        }

        return res;
    }

    /**
     * Inserts one row into the named table. insertOrThrow throws on failure, such as a constraint
     * violation, instead of returning -1, and the error is rethrown with the uri, values and table
     * name. Callers in insertRow ignore the returned row id.
     */
    private long insertIntoTable(final Uri uri, final SQLiteDatabase db, final ContentValues values,
                                 final String tableName) {
        try {
            // With a null nullColumnHack, an empty values set has no column to insert and fails
            // inside SQLite, surfacing as the wrapped exception.
            return db.insertOrThrow(tableName, null, values);
        } catch (final Exception e) {
            throw new RuntimeException("uri= " + uri + ", values= " + values + ", table= " + tableName, e);
        }
    }

    /**
     * Adds no grouping, having or explicit limit, so a row limit can only come from the
     * count_limit parameter.
     */
    private Cursor queryTable(final Uri uri, final SQLiteDatabase db, final SQLiteQueryBuilder builder,
                              final String[] projection, final String selection, final String[] selectionArgs,
                              final String sortOrder) {
        return executeQuery(uri, db, builder, projection, selection, selectionArgs, sortOrder, null, null, null);
    }

    /**
     * Runs a prepared SQLiteQueryBuilder and ties the resulting cursor to the request URI for
     * change notification. limit is reassigned when count_limit supplies one, which is why it is
     * the only parameter not declared final.
     */
    @SuppressWarnings({"checkstyle:ParameterNumber", "checkstyle:HiddenField"})
    private Cursor executeQuery(
            final Uri uri,
            final SQLiteDatabase db,
            @NonNull final SQLiteQueryBuilder builder,
            final String[] projection,
            final String selection,
            final String[] selectionArgs,
            final String sortOrder,
            final String groupBy,
            final String having,
            String limit) {

        // Without an explicit limit, a positive "count_limit" query parameter is used instead.
        if (TextUtils.isEmpty(limit)) {
            // -1 is the default when count_limit is absent. Only positive values take effect:
            // ?count_limit=20 gives LIMIT 20, while 0 or a negative value leaves the query
            // unlimited.
            final int countLimit = UriParams.getIntParam(uri, "count_limit", -1);
            if (countLimit > 0) {
                limit = Integer.toString(countLimit);
            }
        }

        // In strict mode SQLiteQueryBuilder checks the caller's selection on its own before
        // running it, so a selection cannot close the parentheses around the appended key
        // condition and change its meaning.
        builder.setStrict(true);

        final Cursor cursor;
        try {
            // Argument order follows SQLiteQueryBuilder.query: projection, selection,
            // selectionArgs, groupBy, having, sortOrder, limit.
            cursor = builder
                    .query(db, projection, selection, selectionArgs, groupBy, having, sortOrder, limit);
        } catch (final Exception e) {
            // Rethrows with every input to the query in the message, so the failing SQL can be
            // rebuilt from a log line.
            throw new RuntimeException("uri: " + uri
                    + ", projection= " + Arrays.toString(projection)
                    + ", selection= " + selection
                    + ", selectionArgs= " + Arrays.toString(selectionArgs)
                    + ", groupBy= " + groupBy
                    + ", having= " + having
                    + ", sortOrder= " + sortOrder
                    + ", limit= " + limit, e);
        }

        if (cursor != null) {
            final ContentResolver cr = getResolver();
            if (cr != null) {
                // The cursor watches the exact URI it was read from; the URIs queued after writes
                // are collection URIs that this URI sits under.
                cursor.setNotificationUri(cr, uri);
            }
        }
        return cursor;
    }

    /**
     * Same shape as deleteFromTable: buildTableQuery picks the table and key condition, the
     * caller's selection is added, and every exception is rethrown with uri, values, selection and
     * arguments.
     */
    private int updateTable(final Uri uri, final SQLiteDatabase db, final ContentValues values,
                            final String selection, final String[] selectionArgs) {
        try {
            final TableQuery query = buildTableQuery(uri);
            query.where(selection, selectionArgs);
            return query.update(db, values);
        } catch (final Exception e) {
            throw new RuntimeException("uri= " + uri
                    + ", values= " + values
                    + ", selection= " + selection
                    + ", selectionArgs= " + Arrays.toString(selectionArgs), e);
        }
    }

    /**
     * Rejects the URI at the first query parameter whose name is not in allowedParameters; values
     * are not checked here. For example, a URI ending in ?count_limit=5 passes, while one ending
     * in ?sort=name throws IllegalArgumentException.
     */
    private void validateUriParameters(Uri uri) {
        Set<String> queryParams = uri.getQueryParameterNames();
        for (String param : queryParams) {
            if (!allowedParameters.contains(param)) {
                throw new IllegalArgumentException("Invalid URI parameter: " + param);
            }
        }
    }

    /**
     * Thrown by every sync-to-network branch in this class. It is a subclass of
     * UnknownUriException, so code that catches the base type also catches it; only the message
     * differs.
     */
    private static class UnknownSyncUriException extends UnknownUriException {
        UnknownSyncUriException(final Uri uri) {
            super("Unknown sync-to-network uri: " + uri);
        }
    }
}
