package com.calvinor.android.sync.batch;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import com.calvinor.android.http.model.response.ApiNotificationGroupListResponse;
import com.calvinor.android.http.model.response.ApiNotificationGroupResponse;

import java.util.Collections;
import java.util.List;

/**
 * Stores one notification group (a saved push or a group marked read): the same insert-or-update
 * operations that NotificationSyncBuilder builds for a list, applied in one batch.
 */
public final class NotificationBatchUpdate extends BaseBatchUpdate<ApiNotificationGroupResponse> {

    public NotificationBatchUpdate(ContentResolver resolver) {
        super(resolver);
    }

    public void submit(ApiNotificationGroupResponse response) {
        sync(response);
    }

    @Override
    protected List<ContentProviderOperation> buildOperations(ApiNotificationGroupResponse response) {
        return new NotificationSyncBuilder(getResolver()).buildOperations(
                new ApiNotificationGroupListResponse(Collections.singletonList(response.getNotificationGroup())));
    }
}
