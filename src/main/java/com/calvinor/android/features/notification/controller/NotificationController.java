/*
 * Turns the rows in the notification store into CalviNorNotification objects, filters them by
 * sign-in state, the user's on/off setting and each channel's enabled state, and writes read,
 * displayed, group and channel changes back. Each query opens a cursor and maps its rows through
 * readNotificationFromCursor, closing the cursor on every path, including when an exception is
 * thrown. An incoming group must pass a type whitelist and a channel check. It is then saved, and
 * its post, community and content updates are queued as tasks on the TaskHandler. Several write
 * paths end in refreshBadge, which schedules a badge display only when notifications may be shown.
 */
package com.calvinor.android.features.notification.controller;

import android.database.Cursor;

import com.calvinor.android.common2.SystemNotification;
import com.calvinor.android.comment.action.SetCommentState;
import com.calvinor.android.cursor.ColumnCursor;
import com.calvinor.android.cursor.CursorReader;
import com.calvinor.android.cursor.CursorRowSet;
import com.calvinor.android.cursor.CursorUtils;
import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.authentication.model.AuthState;
import com.calvinor.android.features.community.data.CommunityDataStore;
import com.calvinor.android.features.community.interactor.CommunityDetailUseCase;
import com.calvinor.android.features.community.interactor.CommunityRepository;
import com.calvinor.android.features.community.interactor.PostLikeUseCase;
import com.calvinor.android.features.community.interactor.PostStore;
import com.calvinor.android.features.content.detail.ContentUpdateRequest;
import com.calvinor.android.features.content.di.ContentDataSource;
import com.calvinor.android.features.notification.NotificationListener;
import com.calvinor.android.features.notification.NotificationScheduler;
import com.calvinor.android.features.notification.channel.ChannelState;
import com.calvinor.android.features.notification.channel.ChannelType;
import com.calvinor.android.features.notification.channel.CalviNorNotification;
import com.calvinor.android.features.notification.device.NotificationStore;
import com.calvinor.android.features.notification.data.NotificationQueries;
import com.calvinor.android.http.model.ApiCommunity;
import com.calvinor.android.http.model.ApiContent;
import com.calvinor.android.http.model.ApiNotification;
import com.calvinor.android.http.model.ApiNotificationAction;
import com.calvinor.android.http.model.ApiNotificationGroup;
import com.calvinor.android.http.model.ApiPost;
import com.calvinor.android.http.model.NotificationType;
import com.calvinor.android.provider.converters.NotificationKtKt;
import com.calvinor.android.provider.converters.SystemNotificationConverter;
import com.calvinor.android.usecase.SimpleTask;
import com.calvinor.android.usecase.TaskHandler;
import com.calvinor.android.util.FeatureFlags;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.function.Consumer;
import com.calvinor.android.util.function.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * All fields are final and the class keeps no cache, so every query reflects the store at the
 * moment of the call.
 */
public final class NotificationController {
    private final AuthenticationRepository authenticationRepository;
    private final NotificationScheduler badgeUpdater;
    private final PostStore communityCache;
    private final CommunityRepository communityRepository;
    private final ContentDataSource contentStore;
    private final NotificationListener notificationListener;
    private final NotificationStore notificationStore;
    private final CommunityDataStore postStore;
    private final TaskHandler taskRunner;
    private final NotificationSettings settings;
    /**
     * Shared consumer that dismissNotifications passes to forEach, so that each dismissed
     * notification's system record goes to the listener's onNotificationGroup.
     */
    private final Consumer<SystemNotification> readListener = new Consumer<SystemNotification>() {
        @Override
        public void accept(SystemNotification systemNotification) {
            NotificationController.this.dispatchRead(systemNotification);
        }
    };

    public NotificationController(AuthenticationRepository authenticationRepository, CommunityRepository communityRepository, PostStore communityCache, ContentDataSource contentStore, NotificationListener notificationListener, NotificationStore notificationStore, CommunityDataStore postStore, TaskHandler taskRunner, NotificationScheduler badgeUpdater, NotificationSettings settings) {
        this.authenticationRepository = authenticationRepository;
        this.communityRepository = communityRepository;
        this.communityCache = communityCache;
        this.contentStore = contentStore;
        this.notificationListener = notificationListener;
        this.notificationStore = notificationStore;
        this.postStore = postStore;
        this.taskRunner = taskRunner;
        this.badgeUpdater = badgeUpdater;
        this.settings = settings;
    }

    /**
     * Passes null to fetchOwners; dispatchNotificationActions calls this only for social advocacy
     * content.
     */
    private void clearAuth() {
        this.authenticationRepository.fetchOwners(null);
    }

    /**
     * The checks are independent, so one notification can queue several tasks. For example, a
     * notification that has a post and comments runs PostLikeUseCase first and then a
     * SetCommentState for that post id.
     */
    private void dispatchNotificationActions(ApiNotification apiNotification) {
        if (apiNotification.getHasPost()) {
            openPostFromNotification(apiNotification);
        }
        if (apiNotification.getHasCommunity()) {
            openCommunityFromNotification(apiNotification);
        }
        if (apiNotification.getHasContent()) {
            openContentFromNotification(apiNotification);
        }
        if (apiNotification.getHasComments()) {
            openNotificationContent(apiNotification);
        }
        if (apiNotification.isSocialAdvocacyContent()) {
            clearAuth();
        }
    }

    // Matches notifications whose channel is not enabled.
    private Predicate<CalviNorNotification> buildVisibleFilter() {
        // The channel list is read once, when the filter is built, so the predicate is a snapshot.
        // Null channel entries are dropped before the enabled check.
        Stream stream = Stream.of(getChannels());
        stream.filter(Predicate.isNotNull());
        stream.filter(ChannelState.ENABLED_PREDICATE.negate());
        // A notification whose channel type has no stored ChannelState is not in this list, so it
        // does not match.
        List<ChannelType> disabledChannelTypes = (List) stream.map(ChannelState.TYPE_EXTRACTOR).collect(Collectors.toUnmodifiableList());
        return new Predicate<CalviNorNotification>() {
            @Override
            public boolean test(CalviNorNotification notification) {
                return disabledChannelTypes.contains(notification.getChannelType());
            }
        };
    }

    // Matches notifications whose channel is enabled.
    private Predicate<CalviNorNotification> buildHiddenFilter() {
        Stream stream = Stream.of(getChannels());
        stream.filter(Predicate.isNotNull());
        stream.filter(ChannelState.ENABLED_PREDICATE);
        // Channels with no stored state are also absent here, so getAllNotifications drops
        // notifications on such channels.
        List<ChannelType> enabledChannelTypes = (List) stream.map(ChannelState.TYPE_EXTRACTOR).collect(Collectors.toUnmodifiableList());
        return new Predicate<CalviNorNotification>() {
            @Override
            public boolean test(CalviNorNotification notification) {
                return enabledChannelTypes.contains(notification.getChannelType());
            }
        };
    }

    private void deleteNotifications(List<String> list) {
        this.notificationStore.deleteSystemNotifications(list);
    }

    private void dispatchRead(SystemNotification systemNotification) {
        this.notificationListener.onNotificationGroup(systemNotification);
    }

    /**
     * Reads the cursor's current row. Actions are read only when the cursor is a ColumnCursor;
     * their section cursor is closed here once it has been mapped.
     */
    private static CalviNorNotification readNotificationFromCursor(Cursor cursor) {
        List<ApiNotificationAction> list = null;
        ApiNotification notificationFromCursor = NotificationKtKt.notificationFromCursor(cursor);
        if (cursor instanceof ColumnCursor) {
            Cursor actionCursor = ((ColumnCursor) cursor).getSectionCursor();
            list = CursorRowSet.of(actionCursor).map(ApiNotificationAction.GET_FROM_CURSOR_FUNCTION);
            actionCursor.close();
        }
        // A missing action list becomes an empty one. The system record is attached only when
        // system_notification_id has a value, and a missing column counts as having none.
        return new CalviNorNotification(list == null ? Collections.emptyList() : list, notificationFromCursor, CursorReader.readHasValueOrDefault(cursor, "system_notification_id", false) ? SystemNotificationConverter.toSystemNotification(cursor) : null);
    }

    private void hideNotifications(List<String> list) {
        this.notificationStore.deleteNotifications(list);
    }

    /**
     * Writes a READ copy built from the existing record; it does not notify the listener, which is
     * why markNotificationRead pairs it with dispatchRead.
     */
    private void markAsRead(SystemNotification systemNotification) {
        SystemNotification.Builder builder = systemNotification.toBuilder();
        builder.setState(SystemNotification.NotificationState.READ);
        this.notificationStore.updateNotification(builder.build());
    }

    /**
     * Throws NullPointerException when getHasCommunity is true but there is no parent community.
     * The task runs with a null callback, so its result is not observed here.
     */
    private void openCommunityFromNotification(ApiNotification apiNotification) {
        ApiCommunity parentCommunity = apiNotification.getParentCommunity();
        Objects.requireNonNull(parentCommunity);
        this.taskRunner.execute(new CommunityDetailUseCase(this.communityRepository, this.communityCache, new CommunityDetailUseCase.RequestValues(parentCommunity.getRequiredId())), null);
    }

    /**
     * Throws NullPointerException when getHasContent is true without content; passes the content
     * identifier with the flag set to true.
     */
    private void openContentFromNotification(ApiNotification apiNotification) {
        ApiContent content = apiNotification.getContent();
        Objects.requireNonNull(content);
        this.taskRunner.execute(new ContentUpdateRequest(this.contentStore, new ContentUpdateRequest.ContentUpdateParams(content.getIdentifier(), true)), null);
    }

    /**
     * Shared by content ids and post ids; each call queues its own SetCommentState task with no
     * callback.
     */
    private void openContentPage(String id) {
        this.taskRunner.execute(new SetCommentState(this.contentStore, new SetCommentState.SetCommentStateParams(id, true)), null);
    }

    /**
     * Content and post are checked separately. If both are present, two tasks are queued; if
     * neither is, nothing happens.
     */
    private void openNotificationContent(ApiNotification apiNotification) {
        ApiContent content = apiNotification.getContent();
        if (content != null) {
            openContentPage(content.getIdentifier());
        }
        ApiPost post = apiNotification.getPost();
        if (post != null) {
            openContentPage(post.getId());
        }
    }

    /**
     * Throws NullPointerException when getHasPost is true without a post.
     */
    private void openPostFromNotification(ApiNotification apiNotification) {
        ApiPost post = apiNotification.getPost();
        Objects.requireNonNull(post);
        this.taskRunner.execute(new PostLikeUseCase(this.postStore, new PostLikeUseCase.Params(post.getId())), null);
    }

    /**
     * An unknown id returns quietly, and the callback is never invoked. A notification with a
     * system record is marked read before it is retrieved.
     */
    private void showNotification(RetrieveNotificationUseCase.Request request, SimpleTask.SimpleCallback<RetrieveNotificationUseCase.Response> responseSimpleCallback, TaskHandler taskRunner) {
        // The lookup goes through the store, so an id removed by dismissNotifications returns here
        // without a badge refresh.
        CalviNorNotification notificationById = findNotificationById(request.getNotificationId());
        if (notificationById == null) {
            return;
        }
        // Goes through markNotificationRead, so the listener hears about the read before the store
        // changes.
        if (notificationById.getSystemNotification() != null) {
            markNotificationRead(notificationById.getSystemNotification());
        }
        RetrieveNotificationUseCase retrieveNotificationUseCase = new RetrieveNotificationUseCase(request, this.notificationStore);
        // showNotificationIfPresent passes a null runner, so the use case runs synchronously on
        // the caller's thread and its result is discarded.
        if (taskRunner != null) {
            taskRunner.execute(retrieveNotificationUseCase, responseSimpleCallback);
        } else {
            retrieveNotificationUseCase.execute();
        }
        // Runs after the use case has been handed off or run. When a runner is given, whether
        // retrieval has finished at this point depends on that runner.
        refreshBadge();
    }

    private void dispatchNotification(CalviNorNotification calviNorNotification) {
        this.notificationListener.onPushNotification(calviNorNotification);
    }

    /**
     * Returns an empty list when the cursor cannot move to a first row. Otherwise it returns one
     * notification for each row the ColumnCursor keyed on notification_id yields.
     */
    public List<CalviNorNotification> findNotificationsByIds(List<String> notificationIds) {
        Cursor queryByIds = this.notificationStore.queryByIds(NotificationQueries.PROJECTION, notificationIds);
        try {
            if (!CursorUtils.moveToFirst(queryByIds)) {
                List<CalviNorNotification> emptyList = Collections.emptyList();
                if (queryByIds != null) {
                    queryByIds.close();
                }
                return emptyList;
            }
            List<CalviNorNotification> notifications = CursorRowSet.of(new ColumnCursor(queryByIds, queryByIds.getColumnIndex("notification_id"))).map(rowCursor -> readNotificationFromCursor(rowCursor));
            if (queryByIds != null) {
                queryByIds.close();
            }
            return notifications;
        } catch (Throwable error) {
            if (queryByIds != null) {
                try {
                    queryByIds.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
            }
            throw error;
        }
    }

    /**
     * Reads straight from the store each time; nothing is cached.
     */
    public List<ChannelState> getChannels() {
        return this.notificationStore.getChannelStates();
    }

    /**
     * Returns null rather than an empty list when the feature flag is disabled, so callers must
     * check for null.
     */
    public List<ChannelState> getVisibleChannels() {
        if (FeatureFlags.isDisabled()) {
            return null;
        }
        return getChannels();
    }

    public List<SystemNotification> getUnreadItems() {
        // Only the new (unread) rows are read.
        Cursor queryNew = this.notificationStore.queryNew(NotificationQueries.PROJECTION);
        try {
            if (!CursorUtils.moveToFirst(queryNew)) {
                List<SystemNotification> emptyList = Collections.emptyList();
                if (queryNew != null) {
                    queryNew.close();
                }
                return emptyList;
            }
            List notifications = CursorRowSet.of(new ColumnCursor(queryNew, queryNew.getColumnIndex("notification_id"))).map(rowCursor -> readNotificationFromCursor(rowCursor));
            // When notifications cannot be shown (signed out, or the setting is off), every new
            // row's system record is returned, with no live or channel filtering.
            if (!canShowNotifications()) {
                List<SystemNotification> list = (List) Stream.of(notifications).map(CalviNorNotification.systemNotificationExtractor).collect(Collectors.toUnmodifiableList());
                if (queryNew != null) {
                    queryNew.close();
                }
                return list;
            }
            // Non-live notifications come first. Live ones follow only if their channel type is in
            // the disabled list built by buildVisibleFilter. For example, rows A (non-live), B
            // (live, disabled channel) and C (live, enabled channel) give [A, B].
            ArrayList result = new ArrayList();
            Stream stream = Stream.of(notifications);
            stream.filter(CalviNorNotification.liveFilter.negate());
            result.addAll((Collection) stream.map(CalviNorNotification.systemNotificationExtractor).collect(Collectors.toList()));
            Stream liveStream = Stream.of(notifications);
            liveStream.filter(CalviNorNotification.liveFilter);
            liveStream.filter(buildVisibleFilter());
            result.addAll((Collection) liveStream.map(CalviNorNotification.systemNotificationExtractor).collect(Collectors.toList()));
            // The caller gets a read-only view of the combined list.
            List<SystemNotification> unmodifiableList = Collections.unmodifiableList(result);
            if (queryNew != null) {
                queryNew.close();
            }
            return unmodifiableList;
        } catch (Throwable error) {
            if (queryNew != null) {
                try {
                    queryNew.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
            }
            throw error;
        }
    }

    /**
     * Being signed out always wins over the stored setting. Otherwise the result is whatever
     * settings reports.
     */
    public boolean canShowNotifications() {
        if (this.authenticationRepository.computeState() instanceof AuthState.SignedOut) {
            return false;
        }
        return this.settings.isEnabled();
    }

    /**
     * Returns null when no row matches the id.
     */
    public CalviNorNotification findNotificationById(String notificationId) {
        Cursor queryById = this.notificationStore.queryById(NotificationQueries.PROJECTION, notificationId);
        try {
            if (!CursorUtils.moveToFirst(queryById)) {
                if (queryById != null) {
                    queryById.close();
                }
                return null;
            }
            CalviNorNotification notification = readNotificationFromCursor(new ColumnCursor(queryById, queryById.getColumnIndex("notification_id")));
            if (queryById != null) {
                queryById.close();
            }
            return notification;
        } catch (Throwable error) {
            if (queryById != null) {
                try {
                    queryById.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
            }
            throw error;
        }
    }

    /**
     * Opens the read, all and new cursors in that order. The nested try blocks close them in the
     * reverse order if anything fails, and close failures are added as suppressed errors.
     */
    public List<CalviNorNotification> getAllNotifications() {
        List<CalviNorNotification> emptyList;
        Cursor queryRead = this.notificationStore.queryRead(NotificationQueries.PROJECTION);
        try {
            Cursor queryAll = this.notificationStore.queryAll(NotificationQueries.PROJECTION);
            try {
                Cursor queryNew = this.notificationStore.queryNew(NotificationQueries.PROJECTION);
                try {
                    // If any of the three queries returns null, the result is an empty list, even
                    // if the other cursors hold rows.
                    if (queryRead == null || queryAll == null || queryNew == null) {
                        emptyList = Collections.emptyList();
                    } else {
                        ArrayList result = new ArrayList();
                        // Unlike getUnreadItems, this returns nothing at all when notifications
                        // cannot be shown.
                        if (canShowNotifications()) {
                            // The rows are concatenated in the order read, all, new, so the same
                            // notification can appear more than once before the filters run.
                            if (queryRead.moveToFirst()) {
                                result.addAll(CursorRowSet.of(new ColumnCursor(queryRead, queryRead.getColumnIndex("notification_id"))).map(rowCursor -> readNotificationFromCursor(rowCursor)));
                            }
                            if (queryAll.moveToFirst()) {
                                result.addAll(CursorRowSet.of(new ColumnCursor(queryAll, queryAll.getColumnIndex("notification_id"))).map(rowCursor -> readNotificationFromCursor(rowCursor)));
                            }
                            if (queryNew.moveToFirst()) {
                                result.addAll(CursorRowSet.of(new ColumnCursor(queryNew, queryNew.getColumnIndex("notification_id"))).map(rowCursor -> readNotificationFromCursor(rowCursor)));
                            }
                            // Keeps notifications on channels with a stored enabled state, then
                            // only live ones, then removes duplicates by identity key. For
                            // example, X found in both read and all plus Y found only in new gives
                            // one X and one Y.
                            Stream stream = Stream.of(result);
                            stream.filter(buildHiddenFilter());
                            stream.filter(CalviNorNotification.liveFilter);
                            stream.distinctBy(CalviNorNotification.identityKeyExtractor);
                            List<CalviNorNotification> notifications = (List) stream.collect(Collectors.toList());
                            if (queryNew != null) {
                                queryNew.close();
                            }
                            if (queryAll != null) {
                                queryAll.close();
                            }
                            if (queryRead != null) {
                                queryRead.close();
                            }
                            return notifications;
                        }
                        emptyList = Collections.emptyList();
                    }
                    if (queryNew != null) {
                        queryNew.close();
                    }
                    if (queryAll != null) {
                        queryAll.close();
                    }
                    if (queryRead != null) {
                        queryRead.close();
                    }
                    return emptyList;
                } catch (Throwable error) {
                    if (queryNew != null) {
                        try {
                            queryNew.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }
                    }
                    throw error;
                }
            } catch (Throwable error) {
                if (queryAll != null) {
                    try {
                        queryAll.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                }
                throw error;
            }
        } catch (Throwable error) {
            if (queryRead != null) {
                try {
                    queryRead.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
            }
            throw error;
        }
    }

    /**
     * Returns every new row with no filtering by sign-in state, setting or channel.
     */
    public List<CalviNorNotification> getNotifications() {
        Cursor queryNew = this.notificationStore.queryNew(NotificationQueries.PROJECTION);
        try {
            if (!CursorUtils.moveToFirst(queryNew)) {
                List<CalviNorNotification> emptyList = Collections.emptyList();
                if (queryNew != null) {
                    queryNew.close();
                }
                return emptyList;
            }
            List<CalviNorNotification> notifications = CursorRowSet.of(new ColumnCursor(queryNew, queryNew.getColumnIndex("notification_id"))).map(rowCursor -> readNotificationFromCursor(rowCursor));
            if (queryNew != null) {
                queryNew.close();
            }
            return notifications;
        } catch (Throwable error) {
            if (queryNew != null) {
                try {
                    queryNew.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
            }
            throw error;
        }
    }

    public void markGroupAsRead(List<String> notificationIds) {
        // Each stored notification is turned into its group in read form. Ids with no stored row
        // add nothing, so unknown ids are ignored.
        List<ApiNotificationGroup> groups = (List) Stream.of(findNotificationsByIds(notificationIds)).map(CalviNorNotification.groupExtractor.andThen(ApiNotificationGroup.TO_READ_API_NOTIFICATION_GROUP_FUNCTION)).collect(Collectors.toList());
        this.notificationStore.saveNotificationGroups(groups);
        refreshBadge();
    }

    /**
     * The listener is told first, then the READ copy is written to the store.
     */
    public void markNotificationRead(SystemNotification systemNotification) {
        dispatchRead(systemNotification);
        markAsRead(systemNotification);
    }

    /**
     * Notifies the listener before touching the store. Both branches take the update date from the
     * API notification.
     */
    public void onNotificationDisplayed(CalviNorNotification calviNorNotification) {
        dispatchNotification(calviNorNotification);
        SystemNotification systemNotification = calviNorNotification.getSystemNotification();
        ApiNotification notification = calviNorNotification.getNotification();
        // With no system record yet, a new one is inserted: the hash id as system id, the
        // notification id, the tag and the DISPLAYED state.
        if (systemNotification == null) {
            SystemNotification.Builder newBuilder = SystemNotification.newBuilder();
            newBuilder.setSystemId(calviNorNotification.getHashId());
            newBuilder.setNotificationId(calviNorNotification.getId());
            newBuilder.setState(SystemNotification.NotificationState.DISPLAYED);
            newBuilder.setTag(calviNorNotification.getTag());
            newBuilder.setUpdateDate(notification.getUpdateDate());
            this.notificationStore.insertNotification(newBuilder.build());
            return;
        }
        // With an existing record, only the state and the update date change; the other fields are
        // carried over by the builder.
        SystemNotification.Builder builder = systemNotification.toBuilder();
        builder.setState(SystemNotification.NotificationState.DISPLAYED);
        builder.setUpdateDate(notification.getUpdateDate());
        this.notificationStore.updateNotification(builder.build());
    }

    public void onNotificationGroupReceived(ApiNotificationGroup apiNotificationGroup) {
        // Groups that arrive while notifications cannot be shown are dropped without being stored.
        if (!canShowNotifications()) {
            return;
        }
        ApiNotification notification = apiNotificationGroup.getNotification();
        // Both checks must pass: the type is on the whitelist and the channel is one of the known
        // channels.
        if (NotificationType.NOTIFICATION_TYPE_WHITE_LIST.contains(notification.getType()) && ChannelType.getAllChannels().contains(notification.getChannel())) {
            ChannelState channelState = this.notificationStore.getChannelState(notification.getChannel());
            // A channel with no stored state counts as enabled, so channels the user has never set
            // still receive groups. Steps run in order: save, queue actions, refresh the badge.
            if (channelState == null || channelState.getEnabled()) {
                this.notificationStore.saveNotificationGroup(apiNotificationGroup);
                dispatchNotificationActions(notification);
                refreshBadge();
            }
        }
    }

    /**
     * Does nothing while the feature flag is disabled; otherwise the channel state is saved and
     * the badge refreshed.
     */
    public void onNotificationIgnored(ChannelState channelState) {
        if (FeatureFlags.isDisabled()) {
            return;
        }
        this.notificationStore.saveChannelState(channelState);
        refreshBadge();
    }

    /**
     * Not forced, so nothing is scheduled while signed out or while the setting is off.
     */
    public void refreshBadge() {
        updateBadge(false);
    }

    /**
     * Ignored while signed out. The forced update schedules the badge even when enabled is false,
     * a case in which canShowNotifications would now return false.
     */
    public void setNotificationsEnabled(boolean enabled) {
        if (this.authenticationRepository.computeState() instanceof AuthState.SignedOut) {
            return;
        }
        this.settings.setEnabled(enabled);
        updateBadge(true);
    }

    /**
     * A null notification is ignored. Otherwise retrieval is looked up by id and runs
     * synchronously, with no callback.
     */
    public void showNotificationIfPresent(CalviNorNotification calviNorNotification) {
        if (calviNorNotification == null) {
            return;
        }
        showNotification(new RetrieveNotificationUseCase.Request(calviNorNotification.getId()), null, null);
    }

    public void showNotificationWithCallback(RetrieveNotificationUseCase.Request request, SimpleTask.SimpleCallback<RetrieveNotificationUseCase.Response> responseSimpleCallback) {
        showNotification(request, responseSimpleCallback, this.taskRunner);
    }

    /**
     * For example, signed in with the setting off and force false gives false || false, so nothing
     * is scheduled; with force true it is scheduled.
     */
    public void updateBadge(boolean force) {
        if (canShowNotifications() || force) {
            this.badgeUpdater.scheduleDisplay();
        }
    }

    public void dismissNotifications(final List<String> notificationIds) {
        // The new notifications are captured before the rows are removed, so their system records
        // can still be reported after deletion.
        List<CalviNorNotification> notifications = getNotifications();
        hideNotifications(notificationIds);
        // The same ids go to both deleteNotifications and deleteSystemNotifications.
        deleteNotifications(notificationIds);
        Stream stream = Stream.of(notifications);
        stream.filter(Predicate.isNotNull());
        // Only ids found in the snapshot of new notifications reach the listener; dismissed ids
        // that were already read are not reported.
        stream.filter(new Predicate<CalviNorNotification>() {
            @Override
            public boolean test(CalviNorNotification notification) {
                return notificationIds.contains(notification.getId());
            }
        });
        stream.map(CalviNorNotification.systemNotificationExtractor).forEach(this.readListener);
    }
}
