/*
 * Builds user-list tasks from query parameters and hands each task, with its callback, to a
 * TaskHandler. Both methods share the same SyncRequests and UserNameFormatter. loadContent adds a
 * cursor and uses the cursor-aware task; loadFeed does not.
 */
package com.calvinor.android.features.base.configuration;

import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.features.content.detail.UserListResponseValue;
import com.calvinor.android.features.content.detail.UserListTask;
import com.calvinor.android.features.content.detail.UserListWithCursorTask;
import com.calvinor.android.repository.SyncRequests;
import com.calvinor.android.usecase.SimpleTask;
import com.calvinor.android.usecase.TaskHandler;

import java.util.List;

public final class ContentLoader {
    private final SyncRequests api;
    private final UserNameFormatter userNameFormatter;
    private final TaskHandler scheduler;

    public ContentLoader(SyncRequests api, UserNameFormatter userNameFormatter, TaskHandler scheduler) {
        this.api = api;
        this.userNameFormatter = userNameFormatter;
        this.scheduler = scheduler;
    }

    public void loadContent(List<String> ids, String organizationId, int limit, String query, List<String> otherIds, String language, String cursor, SimpleTask.SimpleCallback<UserListResponseValue> callback) {
        // RequestValues takes organizationId and query first, then ids, limit, otherIds, language
        // and cursor, so the arguments are reordered from the method's parameter order.
        UserListWithCursorTask.RequestValues requestValues = new UserListWithCursorTask.RequestValues(organizationId, query, ids, limit, otherIds,                language,                cursor);
        UserListWithCursorTask task = new UserListWithCursorTask(this.api, this.userNameFormatter, requestValues);
        // The callback receives the task's UserListResponseValue; when and on which thread is up
        // to the TaskHandler.
        this.scheduler.execute(task, callback);
    }

    public void loadFeed(List<String> ids, String organizationId, int limit, String query, List<String> otherIds, String language, SimpleTask.SimpleCallback<UserListResponseValue> callback) {
        // This RequestValues puts limit before otherIds and then ids, unlike the cursor variant's
        // ids-before-otherIds order; swapping them would mix up the two id lists.
        com.calvinor.android.features.content.detail.UserListTask.RequestValues requestValues = new UserListTask.RequestValues(organizationId, query, limit,                otherIds, ids,                language);
        UserListTask task = new UserListTask(this.api, this.userNameFormatter, requestValues);
        this.scheduler.execute(task, callback);
    }
}
