/*
 * Loads a page of users filtered by feed IDs, sort order and status, stores them through
 * UserListBatch, and, when a widget ID is given, also updates that widget's items through
 * WidgetItemSyncBatch. All parameters come from a SyncSpec. The sync method returns a Success or
 * Error result but posts no progress events and does not touch the ResponseCache time. Instances
 * come only from the create factory, since the constructor is private.
 */
package com.calvinor.android.sync.loaders;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.text.TextUtils;

import com.clarins.inside.android.R;
import com.calvinor.android.api.ApiResponse;
import com.calvinor.android.api.RestApiService;
import com.calvinor.android.common2.UserListResult;
import com.calvinor.android.content.Clock;
import com.calvinor.android.http.model.request.UserListRequest;
import com.calvinor.android.http.model.response.ApiUserListResponse;
import com.calvinor.android.repository.RequestEventListener;
import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.cache.SyncSpec;
import com.calvinor.android.sync.batch.UserListBatch;
import com.calvinor.android.sync.batch.WidgetItemSyncBatch;

import java.io.IOException;
import java.util.List;

public final class UserFeedListLoader extends ContentSyncTask<UserListResult> {

    private UserFeedListLoader(final Context context, final RestApiService apiClient, final ContentResolver resolver,
            final ResponseCache refreshResolver, final RequestEventListener requestEventListener, final Clock timeProvider) {
        super(context, apiClient, resolver, refreshResolver, requestEventListener, timeProvider);
    }

    public static UserFeedListLoader create(final Context context, final RestApiService apiClient,
            final ContentResolver resolver, final ResponseCache refreshResolver,
            final RequestEventListener requestEventListener, final Clock timeProvider) {
        return new UserFeedListLoader(context, apiClient, resolver, refreshResolver, requestEventListener, timeProvider);
    }

    /**
     * Returns Success with the API body after both batch writes complete. A failed response or an
     * IOException returns Error with a message instead, and in those cases no local data is
     * written.
     */
    public UserListResult sync(final SyncSpec syncSpec, final SyncResult result) {
        String errorMessage;

        // Retrieve from SyncSpec
        final String contentId = syncSpec.getString("key:contentId");

        // Retrieve from SyncSpec
        final List<String> userFeedIds = syncSpec.getStringList("key:userFeedIds");
        final Integer maxResults = syncSpec.getInteger("key:maxResults");
        final String cursor = syncSpec.getString("key:cursor");
        final String sortOrder = syncSpec.getString("key:sortOrder");
        final String userStatus = syncSpec.getString("key:userStatus");
        final String widgetId = syncSpec.getString("key:widgetUserId");
        final List<String> previousIds = syncSpec.getStringList("key:previousUserIds");

        // Populates UserListRequest
        final UserListRequest.Builder requestBuilder = UserListRequest.builder();
        // Unlike the cursor, these four values go to the builder even when the SyncSpec has no
        // entry for them, so the builder receives null in that case.
        requestBuilder.setFeedIds(userFeedIds);
        requestBuilder.setMaxResults(maxResults);
        requestBuilder.setSortOrder(sortOrder);
        requestBuilder.setStatus(userStatus);
        if (cursor != null) {
            requestBuilder.setCursor(cursor);
        }

        // Send request
        try {
            final ApiResponse<ApiUserListResponse> apiResponse = getApiClient().getUserList(requestBuilder.build(), ApiUserListResponse.FIELDS);
            if (apiResponse.isSuccessful()) {

                // Sync response
                final UserListBatch batch = new UserListBatch(getResolver());
                // The user rows are written first; the widget batch then reuses the same response
                // body.
                batch.sync(apiResponse.getBody());

                // Widget items are updated only when a widget ID is present; the previous IDs list
                // is passed as read, and may be null.
                if (widgetId != null) {
                    final WidgetItemSyncBatch widgetItemSyncBatch = new WidgetItemSyncBatch(getResolver());
                    widgetItemSyncBatch.sync(apiResponse.getBody(), contentId, widgetId, previousIds);
                }

                return new UserListResult.Success(apiResponse.getBody());
            } else {
                errorMessage = apiResponse.getErrorMessage(getContext());
            }
        } catch (final IOException e) {
            // Counting the IOException in stats lets the sync framework record the run as a
            // network failure.
            result.stats.numIoExceptions++;
            errorMessage = getContext().getString(R.string.ui_error_network);
        }

        // isEmpty covers both null and an empty string, so an unsuccessful response without a
        // message still yields the generic client error text.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getContext().getString(R.string.ui_error_genericClient);
        }
        return new UserListResult.Error(errorMessage);
    }

}
