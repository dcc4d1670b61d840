/*
 * Downloads the full instance list page by page and stores each page as soon as it arrives. sync
 * loops over requests of 100 items sorted by name. Each page is written through its own
 * InstanceBatchUpdate and its items are collected in memory, and the loop follows the server
 * cursor while more pages are reported. The first failed page ends the loop. Events are posted
 * under INSTANCES without an id, and the result holds either all collected instances or an error
 * message.
 */
package com.calvinor.android.sync.loaders;

import static com.calvinor.android.usecase.LoadState.ContentType.INSTANCES;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.clarins.inside.android.R;
import com.calvinor.android.api.ApiResponse;
import com.calvinor.android.api.RestApiService;
import com.calvinor.android.common2.InstancesResult;
import com.calvinor.android.content.Clock;
import com.calvinor.android.features.core.data.model.ApiInstance;
import com.calvinor.android.http.model.request.InstanceListRequest;
import com.calvinor.android.http.model.response.ApiInstanceListResponse;
import com.calvinor.android.repository.RequestEventListener;
import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.cache.SyncSpec;
import com.calvinor.android.sync.batch.InstanceBatchUpdate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Synchronise the instance configuration
 */
public final class InstanceListSync extends ContentSyncTask<InstancesResult> {

    /**
     * Private; create is the factory.
     */
    private InstanceListSync(
            @NonNull Context context,
            @NonNull RestApiService restApiService,
            @NonNull ContentResolver resolver,
            @NonNull ResponseCache responseCache,
            @Nullable RequestEventListener requestListener,
            @NonNull Clock clock
    ) {
        super(context, restApiService, resolver, responseCache, requestListener, clock);
    }

    /**
     * Create an InstanceListSync Task
     *
     * @param context        Android Context
     * @param restApiService Proxy that implement the REST Api Endpoint
     * @param resolver       Android Content resolver
     * @param responseCache  ResponseCache modifier
     * @return the Task
     */
    @NonNull
    public static InstanceListSync create(
            @NonNull Context context,
            @NonNull RestApiService restApiService,
            @NonNull ContentResolver resolver,
            @NonNull ResponseCache responseCache,
            @Nullable RequestEventListener requestListener,
            @NonNull Clock clock
    ) {
        return new InstanceListSync(context, restApiService, resolver, responseCache, requestListener, clock);
    }

    @Override
    public InstancesResult sync(@NonNull SyncSpec spec, @NonNull SyncResult syncResult) {
        postInProgressEvent(INSTANCES);

        // Gathers items across every page, so the Success result holds the whole list, not just
        // the last page.
        final List<ApiInstance> instanceResonseList = new ArrayList<>();
        // Either condition stops the loop: a null cursor or an error.
        boolean errorHappened = false;
        String errorMessage = null;

        // Fetch every page until there is no more cursor or an error occurs.
        String cursorStr = null;
        // Example: 250 instances take three requests of up to 100 each, the first with no cursor,
        // if the server reports hasMore on the first two pages. The third page sets the cursor to
        // null and ends the loop.
        do {
            try {
                final InstanceListRequest.Builder request = InstanceListRequest.newBuilder();
                // Page size and sort order are fixed; only the cursor changes between iterations.
                request.setMaxResults(100);
                request.setCursor(cursorStr);
                request.setSortOrder("name");

                // Process response with ApiClient.
                final ApiResponse<ApiInstanceListResponse> response =
                        getApiClient().getInstanceList(request.build(), ApiInstanceListResponse.FIELDS);
                if (response.isSuccessful()) {
                    ApiInstanceListResponse body = response.getBody();
                    // A page with no item list adds nothing to the result but is still handed to
                    // the batch update.
                    if (body.getItems() != null) {
                        instanceResonseList.addAll(body.getItems());
                    }
                    final InstanceBatchUpdate batchUpdate = new InstanceBatchUpdate(getResolver());
                    // Each page is written before the next request, so rows from earlier pages
                    // stay in the provider even if a later page fails and the result is an Error.
                    batchUpdate.sync(body);
                    // Only a hasMore equal to Boolean.TRUE continues paging; false or null ends
                    // it, and TRUE with a null cursor also ends it through the loop condition.
                    if (body.getHasMore() == Boolean.TRUE) {
                        cursorStr = body.getCursor();
                    } else {
                        cursorStr = null;
                    }
                } else {
                    // A failed response leaves cursorStr unchanged; errorHappened alone ends the
                    // loop.
                    errorMessage = response.getErrorMessage(getContext());
                    errorHappened = true;
                }
            } catch (IOException e) {
                // FAILURE - return the error message.
                syncResult.stats.numIoExceptions++;
                // Counted in the SyncResult and logged; the network text becomes the error
                // message.
                errorMessage = getContext().getString(R.string.ui_error_network);
                Timber.d(e, "Error while synchronizing Instances");
                errorHappened = true;
            }
        } while (cursorStr != null && !errorHappened);

        // Broadcast the result
        if (errorHappened) {
            // A null or empty message is replaced by the generic client error before the event and
            // the result use it.
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = getContext().getString(R.string.ui_error_genericClient);
            }
            postErrorEvent(INSTANCES, errorMessage);
        } else {
            postSuccessEvent(INSTANCES);
        }

        // On error the collected items are dropped and only the message is returned.
        return errorHappened ? new InstancesResult.Error(errorMessage)
                             : new InstancesResult.Success(instanceResonseList);
    }
}
