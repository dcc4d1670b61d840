/*
 * Fetches one page of streams from the REST API using paging values read from a SyncSpec, writes
 * the response into local content through StreamSync, and stores the sync time in the
 * ResponseCache. The sync method posts an in-progress event before the request, then a success
 * event together with a Success result, or an error event together with an Error result carrying a
 * user-facing message. Instances come only from the create factory, since the constructor is
 * private.
 */
package com.calvinor.android.sync.loaders;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.text.TextUtils;

import com.clarins.inside.android.R;
import com.calvinor.android.api.ApiResponse;
import com.calvinor.android.api.RestApiService;
import com.calvinor.android.common2.StreamResult;
import com.calvinor.android.content.Clock;
import com.calvinor.android.http.model.request.StreamListRequest;
import com.calvinor.android.http.model.response.ApiStreamListResponse;
import com.calvinor.android.repository.RequestEventListener;
import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.cache.SyncSpec;
import com.calvinor.android.sync.batch.StreamSync;
import com.calvinor.android.usecase.LoadState;
import com.calvinor.android.util.date.Instant;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class StreamListLoader extends ContentSyncTask<StreamResult> {

    private StreamListLoader(final Context context, final RestApiService apiClient, final ContentResolver resolver,
            final ResponseCache refreshResolver, final RequestEventListener requestEventListener, final Clock timeProvider) {
        super(context, apiClient, resolver, refreshResolver, requestEventListener, timeProvider);
    }

    public static StreamListLoader create(final Context context, final RestApiService apiClient,
            final ContentResolver resolver, final ResponseCache refreshResolver,
            final RequestEventListener requestEventListener, final Clock timeProvider) {
        return new StreamListLoader(context, apiClient, resolver, refreshResolver, requestEventListener, timeProvider);
    }

    /**
     * Returns Success wrapping the API body only when the response reports success. A failed
     * response or an IOException becomes an Error result, and an IOException also bumps the
     * SyncResult counter so the sync framework can see it.
     */
    public StreamResult sync(final SyncSpec syncSpec, final SyncResult result) {
        String errorMessage;
        final LoadState.ContentType contentType = LoadState.ContentType.STREAM_LIST;
        postInProgressEvent(contentType);

        // Retrieve from SyncSpec
        final Integer maxResults = syncSpec.getInteger("key:maxResults");
        final String cursor = syncSpec.getString("key:cursor");
        List<String> streamListIds = syncSpec.getStringList("key:streamListIds");
        // A missing ID list becomes an empty list, so StreamSync always receives a non-null list.
        if (streamListIds == null) {
            streamListIds = Collections.emptyList();
        }

        // Populates Stream list request
        final StreamListRequest.Builder requestBuilder = StreamListRequest.builder();
        // Paging values are optional; when absent they are simply not set on the builder.
        if (maxResults != null) {
            requestBuilder.setMaxResults(maxResults);
        }
        if (cursor != null) {
            requestBuilder.setCursor(cursor);
        }

        // Only IOException is caught; any other exception from the request or the local write
        // leaves this method without posting an error event.
        try {

            // Send request
            final Instant syncTime = Instant.ofEpochMillis(getTimeProvider().currentTimeMillis());
            final ApiResponse<ApiStreamListResponse> apiResponse = getApiClient().getStreamList(requestBuilder.build(), ApiStreamListResponse.FIELDS);

            // Sync response
            if (apiResponse.isSuccessful()) {
                final ApiStreamListResponse response = apiResponse.getBody();
                final StreamSync sync = new StreamSync(getResolver());
                sync.sync(response, streamListIds);

                // The cache time is set only after the local write succeeds, so a failed request
                // keeps the previous time.
                final ResponseCache refreshResolver = getRefreshResolver();
                refreshResolver.setCurrent(syncTime);

                postSuccessEvent(contentType);
                return new StreamResult.Success(response);
            } else {
                errorMessage = apiResponse.getErrorMessage(getContext());
            }

        } catch (final IOException e) {
            // Counting the IOException in stats lets the sync framework treat the run as a network
            // failure instead of a success.
            result.stats.numIoExceptions++;
            errorMessage = getContext().getString(R.string.ui_error_network);
            timber.log.Timber.e(e, "Error while synchronizing StreamList");
        }

        // isEmpty covers both null and an empty string, so a failure without a message from the
        // server still carries the generic client error text in both the event and the result.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getContext().getString(R.string.ui_error_genericClient);
        }
        postErrorEvent(contentType, errorMessage);
        return new StreamResult.Error(errorMessage);
    }

}
