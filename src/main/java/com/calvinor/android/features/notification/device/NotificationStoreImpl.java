/*
 * Implements NotificationStore over three collaborators. A ContentResolver handles the local
 * notification tables, the REST API marks notifications as read, and NotificationChannelManager
 * handles per-channel state. Saving groups and channel state, and reading channel state, first
 * check the session: when it is signed out they do nothing or return null. Deletes, inserts,
 * updates, cursor queries and markAsRead make no such check. Every cursor query reads the
 * notification-actions URI with the shared sort order and differs only in its selection.
 */
package com.calvinor.android.features.notification.device;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.calvinor.android.api.ApiResponse;
import com.calvinor.android.api.RestApiService;
import com.calvinor.android.common2.SystemNotification;
import com.calvinor.android.cursor.SelectionBuilder;
import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.authentication.model.AuthState;
import com.calvinor.android.features.notification.NotificationChannelManager;
import com.calvinor.android.features.notification.channel.ChannelState;
import com.calvinor.android.features.notification.channel.ChannelType;
import com.calvinor.android.features.notification.data.NotificationQueries;
import com.calvinor.android.http.model.ApiNotificationGroup;
import com.calvinor.android.http.model.request.NotificationMarkAsReadRequest;
import com.calvinor.android.http.model.response.ApiNotificationGroupListResponse;
import com.calvinor.android.http.model.response.ApiNotificationGroupResponse;
import com.calvinor.android.provider.converters.SystemNotificationConverter;
import com.calvinor.android.provider.tables.NotificationActionsTable;
import com.calvinor.android.provider.tables.NotificationsTable;
import com.calvinor.android.provider.tables.SystemNotificationsTable;
import com.calvinor.android.sync.batch.NotificationBatchUpdate;
import com.calvinor.android.sync.batch.NotificationSyncBuilder;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.function.Function;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

final class NotificationStoreImpl implements NotificationStore {
    private final AuthenticationRepository session;
    private final RestApiService api;
    private final ContentResolver contentResolver;
    private final NotificationChannelManager notificationManager;
    /**
     * apply reads the notificationManager field when it is called, not when this initializer runs
     * (before the constructor assigns that field), so the mapper works once construction has
     * finished.
     */
    private final Function<ChannelType, ChannelState> channelStateMapper = new Function<ChannelType, ChannelState>() {
        @Override
        public ChannelState apply(ChannelType channelType) {
            return notificationManager.getChannelState(channelType);
        }
    };

    NotificationStoreImpl(
            AuthenticationRepository session,
            RestApiService api,
            ContentResolver contentResolver,
            NotificationChannelManager notificationManager) {
        this.session = session;
        this.api = api;
        this.contentResolver = contentResolver;
        this.notificationManager = notificationManager;
    }

    @Override
    public void deleteSystemNotifications(List<String> ids) {
        // The selection from inClause is passed with null arguments, so any id values must be
        // carried inside the selection string itself.
        contentResolver.delete(SystemNotificationsTable.systemNotificationsUri,
                SelectionBuilder.inClause("system_notification_notification_id", ids), null);
    }

    @Override
    public void saveNotificationGroup(ApiNotificationGroup notification) {
        // For a signed-out session the group is dropped without any error, so callers get no sign
        // that nothing was written.
        if (session.computeState() instanceof AuthState.SignedOut) {
            return;
        }
        // The single group is wrapped in ApiNotificationGroupResponse so it goes through the same
        // NotificationBatchUpdate path that markAsRead uses for a server response.
        NotificationBatchUpdate updates = new NotificationBatchUpdate(contentResolver);
        updates.submit(new ApiNotificationGroupResponse(notification));
    }

    @Override
    public List<ChannelState> getChannelStates() {
        if (session.computeState() instanceof AuthState.SignedOut) {
            // Signed-out callers get null rather than an empty list, so the result must be
            // null-checked.
            return null;
        }
        // Builds one ChannelState for each ChannelType value by passing every constant through
        // channelStateMapper.
        return Stream.of(Arrays.asList(ChannelType.values()))
                .map(channelStateMapper)
                .collect(Collectors.toList());
    }

    @Override
    public ChannelState getChannelState(ChannelType kind) {
        if (session.computeState() instanceof AuthState.SignedOut) {
            // Same null result for a signed-out session as getChannelStates.
            return null;
        }
        return notificationManager.getChannelState(kind);
    }

    @Override
    public Cursor queryByIds(String[] projection, List<String> ids) {
        return contentResolver.query(NotificationActionsTable.notificationActionsUri, projection,
                SelectionBuilder.inClause("notification_id", ids), null,
                NotificationQueries.NOTIFICATION_ACTION_SORT_ORDER);
    }

    @Override
    public Cursor queryAll(String[] projection) {
        // queryAll, queryNew and queryRead share this URI and sort order and differ only in which
        // NotificationQueries selection they apply; none of them passes selection arguments.
        return contentResolver.query(NotificationActionsTable.notificationActionsUri, projection,
                NotificationQueries.UPDATED_SELECTION, null,
                NotificationQueries.NOTIFICATION_ACTION_SORT_ORDER);
    }

    @Override
    public void saveNotificationGroups(List<ApiNotificationGroup> notifications) {
        if (session.computeState() instanceof AuthState.SignedOut) {
            return;
        }
        // A list is written through NotificationSyncBuilder.applyNotifications, which is a
        // different writer from the NotificationBatchUpdate used for a single group.
        ApiNotificationGroupListResponse resp = new ApiNotificationGroupListResponse(notifications);
        NotificationSyncBuilder updates = new NotificationSyncBuilder(contentResolver);
        updates.applyNotifications(resp);
    }

    @Override
    public void saveChannelState(ChannelState state) {
        if (session.computeState() instanceof AuthState.SignedOut) {
            return;
        }

        notificationManager.saveChannelState(state);
    }

    @Override
    public void deleteNotifications(List<String> ids) {
        // The two deletes are separate resolver calls, so rows removed from the notifications
        // table stay removed if the second call throws.
        contentResolver.delete(NotificationsTable.notificationsUri,
                SelectionBuilder.inClause("notification_id", ids), null);
        contentResolver.delete(NotificationActionsTable.notificationActionsUri,
                SelectionBuilder.inClause("notification_action_notification_id", ids), null);
    }

    @Override
    public void updateNotification(SystemNotification notification) {
        // The row is addressed only by a URI built from the notification's id and tag, with no
        // extra selection, so that URI alone picks the row to update.
        Uri notificationUri =
                SystemNotificationsTable.uriForTypeAndId(notification.getId(), notification.getTag());

        contentResolver.update(notificationUri,
                SystemNotificationConverter.toContentValues(notification), null, null);
    }

    @Override
    public Cursor queryById(String[] projection, String id) {
        final String selection = "notification_id = ?";
        // The id is bound as an argument instead of being joined into the SQL; since
        // String.valueOf returns "null" for a null reference, a null id matches the literal text
        // "null" rather than failing.
        final String[] selectionArgs = new String[] { String.valueOf(id) };

        return contentResolver.query(NotificationActionsTable.notificationActionsUri, projection,
                selection, selectionArgs, NotificationQueries.NOTIFICATION_ACTION_SORT_ORDER);
    }

    @Override
    public boolean markAsRead(String id) {
        final NotificationMarkAsReadRequest request = new NotificationMarkAsReadRequest(id);
        boolean success = false;
        try {
            // Both an unsuccessful HTTP response and an IOException yield false and leave local
            // data untouched; exceptions of other types propagate to the caller.
            ApiResponse<ApiNotificationGroupResponse> response =
                    api.markNotificationAsRead(request, ApiNotificationGroupResponse.FIELDS);
            if (response.isSuccessful()) {
                // The server's response body is applied through the same batch path as
                // saveNotificationGroup. success is set only after submit returns, so a throw from
                // submit never reports true.
                NotificationBatchUpdate updater = new NotificationBatchUpdate(contentResolver);
                updater.submit(response.body());
                success = true;
            }
        } catch (IOException e) {
            // a failed request is reported as false
        }
        return success;
    }

    @Override
    public Cursor queryNew(String[] projection) {
        return contentResolver.query(NotificationActionsTable.notificationActionsUri, projection,
                NotificationQueries.DISPLAYED_FILTER, null,
                NotificationQueries.NOTIFICATION_ACTION_SORT_ORDER);
    }

    @Override
    public void insertNotification(SystemNotification notification) {
        // Unlike the group writes, the insert happens whatever the session state.
        contentResolver.insert(SystemNotificationsTable.systemNotificationsUri,
                SystemNotificationConverter.toContentValues(notification));
    }

    @Override
    public Cursor queryRead(String[] projection) {
        return contentResolver.query(NotificationActionsTable.notificationActionsUri, projection,
                NotificationQueries.UNREAD_SELECTION, null,
                NotificationQueries.NOTIFICATION_ACTION_SORT_ORDER);
    }
}
