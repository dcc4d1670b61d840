/*
 * Turns a user-list request into a download SyncSpec of type USER_LIST, runs it through a loader
 * and returns that loader's UserListResult. Both fetch methods share the six collaborators set in
 * the constructor and hand them to a new loader on each call, so loaders are per call while the
 * API service, cache, listener, resolver and clock stay the same. fetchUserListWithCursor goes
 * through UserFeedListLoader with feed keys, while fetchUserList goes through UserListLoader with
 * list keys.
 */
package com.calvinor.android.repository;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;

import com.calvinor.android.api.RestApiService;
import com.calvinor.android.common2.UserListResult;
import com.calvinor.android.content.Clock;
import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.cache.SyncSpec;
import com.calvinor.android.sync.loaders.UserFeedListLoader;
import com.calvinor.android.sync.loaders.UserListLoader;

import java.util.List;

/**
 * The implementation of the sync requests.
 */
public final class UserListSyncRequests implements SyncRequests {

    /**
     * The REST API service used by the loaders.
     */
    private final RestApiService syncOperation;

    /**
     * The application context.
     */
    private final Context context;

    /**
     * The response cache used by the loaders.
     */
    private final ResponseCache syncEngine;

    /**
     * The listener instance which dispatch sync events.
     */
    private final RequestEventListener eventListener;

    /**
     * The content resolver used by the loaders.
     */
    private final ContentResolver contentResolver;

    /**
     * The clock used by the loaders.
     */
    private final Clock settings;

    /**
     * Constructor.
     *
     * @param syncOperation   the REST API service
     * @param context         the application context
     * @param syncEngine      the response cache
     * @param eventListener   the request event listener
     * @param contentResolver a content resolver instance
     * @param settings        the clock
     */
    public UserListSyncRequests(final RestApiService syncOperation,
                                final Context context,
                                final ResponseCache syncEngine,
                                final RequestEventListener eventListener,
                                final ContentResolver contentResolver,
                                final Clock settings) {
        // Stores the collaborators as given, without null checks; they are only read later when a
        // loader is created.
        this.syncOperation = syncOperation;
        this.context = context;
        this.syncEngine = syncEngine;
        this.eventListener = eventListener;
        this.contentResolver = contentResolver;
        this.settings = settings;
    }

    @Override
    public UserListResult fetchUserListWithCursor(String contentId,
                                                  String userStatus,
                                                  String mediaCursor,
                                                  List<String> mediaTags,
                                                  int maxResults,
                                                  List<String> previousUserIds,
                                                  String sortOrder) {
        // Each call builds a new spec, so calls never share parameters; every value is stored
        // under a literal string key.
        final SyncSpec userSpec = SyncSpec.create(SyncSpec.SyncType.USER_LIST);
        userSpec.setKind(SyncSpec.SyncKind.DOWNLOAD);
        userSpec.putString("key:contentId", contentId);
        userSpec.putStringList("key:userFeedIds", mediaTags);
        // The userStatus key is always set to the literal "enabled"; the userStatus argument is
        // stored under key:widgetUserId below instead.
        userSpec.putString("key:userStatus", "enabled");
        userSpec.putInteger("key:maxResults", maxResults);
        userSpec.putStringList("key:previousUserIds", previousUserIds);
        userSpec.putString("key:sortOrder", sortOrder);
        userSpec.putString("key:widgetUserId", userStatus);
        // The cursor key is added only when a cursor is given, so a first-page call with a null
        // cursor leaves the key out instead of storing null.
        if (mediaCursor != null) {
            userSpec.putString("key:cursor", mediaCursor);
        }

        final UserFeedListLoader userLoader = UserFeedListLoader.create(context,
                syncOperation,
                contentResolver,
                syncEngine,
                eventListener,
                settings);

        // Returns whatever the loader's sync yields for this spec; the fresh SyncResult is not
        // kept after the call.
        return userLoader.sync(userSpec, new SyncResult());
    }

    @Override
    public UserListResult fetchUserList(String contentId,
                                        String widgetId,
                                        String userStatus,
                                        int maxResults,
                                        List<String> previousUserIds,
                                        List<String> sortOrder) {
        final SyncSpec userSpec = SyncSpec.create(SyncSpec.SyncType.USER_LIST);
        userSpec.setKind(SyncSpec.SyncKind.DOWNLOAD);
        userSpec.putString("key:contentId", contentId);
        // Here the list-typed sortOrder argument is stored as key:userListIds, and no
        // key:userStatus or key:sortOrder entry is written.
        userSpec.putStringList("key:userListIds", sortOrder);
        userSpec.putInteger("key:maxResults", maxResults);
        userSpec.putStringList("key:previousUserIds", previousUserIds);
        userSpec.putString("key:widgetUserId", widgetId);
        // The userStatus argument serves as the cursor here: key:cursor is written only when it is
        // non-null.
        if (userStatus != null) {
            userSpec.putString("key:cursor", userStatus);
        }

        // UserListLoader is used here instead of UserFeedListLoader, built from the same
        // collaborators.
        final UserListLoader userLoader = UserListLoader.create(context,
                syncOperation,
                contentResolver,
                syncEngine,
                eventListener,
                settings);

        return userLoader.sync(userSpec, new SyncResult());
    }
}
