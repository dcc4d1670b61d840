/*
 * Turns a fetched list of notification groups into one batch of content provider operations and
 * applies it. Before building anything, it reads the ids of every local notification, notification
 * action and user, each query fetching a single id column. Each incoming notification, action and
 * action sender is then sorted into an insert or an update by checking its id against those lists.
 * applyNotifications is the public entry point: it builds the operation list through
 * buildOperations and passes it to applyBatch from BaseBatchUpdate.
 */
package com.calvinor.android.sync.batch;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.calvinor.android.cursor.CursorRowSet;
import com.calvinor.android.cursor.CursorUtils;
import com.calvinor.android.http.model.ApiNotification;
import com.calvinor.android.http.model.ApiNotificationAction;
import com.calvinor.android.http.model.ApiNotificationGroup;
import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.response.ApiNotificationGroupListResponse;
import com.calvinor.android.provider.converters.ProviderOperations;
import com.calvinor.android.provider.tables.NotificationActionsTable;
import com.calvinor.android.provider.tables.NotificationsTable;
import com.calvinor.android.provider.tables.UsersTable;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.function.Function;
import com.calvinor.android.util.function.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helper class for applying notifications sync result
 */
public final class NotificationSyncBuilder extends BaseBatchUpdate<ApiNotificationGroupListResponse> {

    /**
     * Hands the resolver to the base class; the query helpers below reach it again through
     * getResolver.
     */
    public NotificationSyncBuilder(final ContentResolver resolver) {
        super(resolver);
    }

    /**
     * Get current local notification action ids.
     *
     * @return notification action ids
     */
    @NonNull
    private List<String> queryNotificationActionIds() {
        // Reads every notification action row with no selection and only the id column;
        // try-with-resources closes the cursor on each return path.
        try (Cursor cursor = getResolver().query(NotificationActionsTable.rawUri(), NotificationActionIdProjection.columns,
                null, null, null)) {
            // When moveToFirst reports false, for example because there are no rows, an empty list
            // is returned, so every incoming action later counts as new and gets an insert.
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }

            // The column is looked up by name, so this string must match the one in
            // NotificationActionIdProjection.
            int idIndex = cursor.getColumnIndex("notification_action_id");
            // The ids are collected while the cursor is still open, before the try block closes
            // it.
            return CursorRowSet.of(cursor).asList(idIndex);

        }
    }

    /**
     * Flattens the actions of every group into one unmodifiable list; it is used only to find
     * action senders for the user operations.
     */
    @NonNull
    private List<ApiNotificationAction> getNotificationActions(@NonNull ApiNotificationGroupListResponse response) {
        return Stream.of(response.getItems())
                .flatMap(ApiNotificationGroup.GET_API_NOTIFICATION_ACTIONS_FUNCTION)
                .collect(Collectors.toUnmodifiableList());
    }

    @NonNull
    private List<ApiNotificationGroup> getNotificationGroups(@NonNull ApiNotificationGroupListResponse response) {
        return Collections.unmodifiableList(response.getItems());
    }

    /**
     * Get current local notification ids.
     *
     * @return notification ids
     */
    @NonNull
    private List<String> queryNotificationIds() {
        // Same pattern as the action id query, here over the notifications table.
        try (Cursor cursor = getResolver().query(NotificationsTable.rawUri(), NotificationIdProjection.columns,
                null, null, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }

            int idIndex = cursor.getColumnIndex("notification_id");
            return CursorRowSet.of(cursor).asList(idIndex);

        }
    }

    /**
     * Get current local user ids.
     *
     * @return user ids
     */
    @NonNull
    private List<String> queryUserIds() {
        // Same pattern again, over the users table; the result decides whether a sender is
        // inserted or partially updated.
        try (Cursor cursor = getResolver().query(UsersTable.rawUri(), UserIdProjection.columns,
                null, null, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }

            int idIndex = cursor.getColumnIndex("user_id");
            return CursorRowSet.of(cursor).asList(idIndex);

        }
    }

    /**
     * Updates local db with the passed notifications groups
     *
     * @param response the notifications groups response
     */
    public void applyNotifications(@NonNull ApiNotificationGroupListResponse response) {
        // Builds the whole list first and then applies it as a single batch.
        applyBatch(buildOperations(response));
    }

    /**
     * Order of output: for each group, its notification insert or update comes first, then its
     * action inserts and updates; user inserts and then user updates follow for all groups. Every
     * insert-or-update decision uses the id snapshots taken at the top, that is, the database as
     * it was before this batch.
     */
    @NonNull
    @Override
    protected List<ContentProviderOperation> buildOperations(@NonNull ApiNotificationGroupListResponse response) {
        final List<ContentProviderOperation> list = new ArrayList<>();

        final List<String> notificationIds = queryNotificationIds();
        final List<String> actionIds = queryNotificationActionIds();
        final List<String> userIds = queryUserIds();

        final List<ApiNotificationGroup> groups = getNotificationGroups(response);
        final List<ApiNotificationAction> actions = getNotificationActions(response);

        // List.contains scans the list, so each test costs time in proportion to the number of
        // local ids.
        final Predicate<ApiNotification> notificationIdIn = new Predicate<ApiNotification>() {

            @Override
            public boolean test(final ApiNotification apiNotification) {
                return notificationIds.contains(apiNotification.getId());
            }
        };

        final Predicate<ApiNotificationAction> actionIdIn = new Predicate<ApiNotificationAction>() {

            @Override
            public boolean test(final ApiNotificationAction actionId) {
                // The action's display id is the value compared with the stored
                // notification_action_id column.
                return actionIds.contains(actionId.getDisplayId());
            }
        };

        final Predicate<ApiUser> userIdIn = new Predicate<ApiUser>() {

            @Override
            public boolean test(final ApiUser userId) {
                // Users are matched on their resolved id against the stored user_id column.
                return userIds.contains(userId.getResolvedId());
            }
        };

        // Each group yields its own small list of operations, and flatMap joins them in group
        // order.
        list.addAll(Stream.of(groups).flatMap(new Function<ApiNotificationGroup, List<ContentProviderOperation>>() {

            @Override
            public List<ContentProviderOperation> apply(final ApiNotificationGroup notificationGroup) {
                final ApiNotification notification = notificationGroup
                        .getNotification();
                final String notificationId = notification.getId();
                // Wrapping the single notification lets the same filter and map pipeline serve
                // both cases; exactly one of the next two pipelines yields an operation for it.
                final List<ApiNotification> notifications = Collections.singletonList(notification);
                // This local list hides the outer flattened actions, so only this group's actions
                // are handled here.
                List<ApiNotificationAction> actions = notificationGroup.getActions();

                List<ContentProviderOperation> operations = new ArrayList<>();

                operations.addAll(Stream.of(notifications)
                        .filter(notificationIdIn.negate())
                        .map(ProviderOperations.NOTIFICATION_INSERT)
                        .collect(Collectors.toList()));

                operations.addAll(Stream.of(notifications)
                        .filter(notificationIdIn)
                        .map(ProviderOperations.NOTIFICATION_UPDATE)
                        .collect(Collectors.toList()));

                // The insert and update factories are bound to the parent notification id, so each
                // action row is linked to this group's notification.
                operations.addAll(Stream.of(actions)
                        .filter(actionIdIn.negate())
                        .map(ProviderOperations.notificationActionInsertFor(notificationId))
                        .collect(Collectors.toList()));

                operations.addAll(Stream.of(actions)
                        .filter(actionIdIn)
                        .map(ProviderOperations.notificationActionUpdateFor(notificationId))
                        .collect(Collectors.toList()));

                return operations;
            }
        }).collect(Collectors.toList()));

        // Null senders are dropped and repeats removed before the insert test, so a sender who
        // appears on several actions gets one operation. For example, two actions from the same
        // unknown sender yield a single USER_INSERT_PARTIAL.
        list.addAll(Stream.of(actions).map(ApiNotificationAction.GET_SENDER_FUNCTION)
                .filter(Predicate.isNotNull())
                .distinct()
                .filter(userIdIn.negate())
                .map(ProviderOperations.USER_INSERT_PARTIAL).collect(Collectors.toList()));

        // Same pipeline as above, but for senders already stored locally, which get a partial
        // update.
        list.addAll(Stream.of(actions).map(ApiNotificationAction.GET_SENDER_FUNCTION)
                .filter(Predicate.isNotNull())
                .distinct()
                .filter(userIdIn)
                .map(ProviderOperations.USER_UPDATE_PARTIAL).collect(Collectors.toList()));

        return list;
    }

    /**
     * Projection for user id.
     */
    private interface UserIdProjection {

        /**
         * The column name here must match the string passed to getColumnIndex in queryUserIds.
         */
        String[] columns = new String[]{
                "user_id"
        };

    }

    /**
     * Projection for notification id.
     */
    private interface NotificationIdProjection {

        /**
         * Must match the column name read in queryNotificationIds.
         */
        String[] columns = new String[]{
                "notification_id"
        };

    }

    /**
     * Projection for notification action id.
     */
    private interface NotificationActionIdProjection {

        /**
         * Must match the column name read in queryNotificationActionIds.
         */
        String[] columns = new String[]{
                "notification_action_id"
        };

    }
}
