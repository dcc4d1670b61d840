/*
 * Loads users by an explicit list of user IDs with optional paging, stores them through
 * UserListBatch, and, when a widget ID is given, also updates that widget's items through
 * WidgetItemSyncBatch. All parameters come from a SyncSpec. The sync method returns a Success or
 * Error result but posts no progress events and does not update the ResponseCache time. Instances
 * come from the create factory, since the constructor is private.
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

public class UserListLoader extends ContentSyncTask<UserListResult> {

    private UserListLoader(final Context context, final RestApiService apiClient, final ContentResolver resolver,
            final ResponseCache refreshResolver, final RequestEventListener requestEventListener, final Clock timeProvider) {
        super(context, apiClient, resolver, refreshResolver, requestEventListener, timeProvider);
    }

    public static UserListLoader create(final Context context, final RestApiService apiClient,
            final ContentResolver resolver, final ResponseCache refreshResolver,
            final RequestEventListener requestEventListener, final Clock timeProvider) {

        return new UserListLoader(context, apiClient, resolver, refreshResolver, requestEventListener, timeProvider);
    }

    /**
     * Returns Success with the API body after the local writes. On a failed response or an
     * IOException it returns Error with a message, and nothing is written locally.
     */
    public UserListResult sync(final SyncSpec syncSpec, final SyncResult result) {
        String errorMessage;

        // Retrieve from SyncSpec
        final String contentId = syncSpec.getString("key:contentId");
        final String cursor = syncSpec.getString("key:cursor");
        final List<String> userIds = syncSpec.getStringList("key:userListIds");
        final Integer maxResults = syncSpec.getInteger("key:maxResults");
        final List<String> previousIds = syncSpec.getStringList("key:previousUserIds");
        final String widgetId = syncSpec.getString("key:widgetUserId");

        // Populates UserListRequest
        final UserListRequest.Builder requestBuilder = UserListRequest.builder();
        // The ID list and maxResults are passed even when absent from the SyncSpec, so the builder
        // may receive null; the cursor is set only when present.
        requestBuilder.setUserIds(userIds);
        requestBuilder.setMaxResults(maxResults);
        if (cursor != null) {
            requestBuilder.setCursor(cursor);
        }

        // Send request
        try {
            final ApiResponse<ApiUserListResponse> apiResponse = getApiClient().getUserList(requestBuilder.build(), ApiUserListResponse.FIELDS);
            if (apiResponse.isSuccessful()) {

                // Sync response
                final UserListBatch batch = new UserListBatch(getResolver());
                // The user rows are written before the widget items, and both writes use the same
                // response body.
                batch.sync(apiResponse.getBody());

                // The widget step runs only when a widget ID was supplied; previousIds is passed
                // as read and may be null.
                if (widgetId != null) {
                    final WidgetItemSyncBatch widgetItemSyncBatch = new WidgetItemSyncBatch(getResolver());
                    widgetItemSyncBatch.sync(apiResponse.getBody(), contentId, widgetId, previousIds);
                }

                return new UserListResult.Success(apiResponse.getBody());
            } else {
                errorMessage = apiResponse.getErrorMessage(getContext());
            }
        } catch (final IOException e) {
            // Recorded in stats so the sync framework sees a network failure.
            result.stats.numIoExceptions++;
            errorMessage = getContext().getString(R.string.ui_error_network);
        }

        // isEmpty covers null and "", so the result never carries an empty message.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getContext().getString(R.string.ui_error_genericClient);
        }
        return new UserListResult.Error(errorMessage);
    }

}
