/*
 * Fetches a page of content for one stream configuration and stores it in the content provider.
 * sync reads the configuration id, the paging values and the previously known list ids from the
 * SyncSpec, then sends a StreamContentListRequest. On success a StreamConfigurationContentSync
 * writes the page, putUser stores the request start time, and a success event is posted. Failures
 * yield an error event and an ErrorContentList, while success returns the response body in a
 * SuccessContentList.
 */
package com.calvinor.android.sync.loaders;

import static com.calvinor.android.usecase.LoadState.ContentType.STREAM_CONTENT_LIST;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.clarins.inside.android.R;
import com.calvinor.android.api.ApiResponse;
import com.calvinor.android.api.RestApiService;
import com.calvinor.android.common2.ContentListResult;
import com.calvinor.android.content.Clock;
import com.calvinor.android.http.model.request.StreamContentListRequest;
import com.calvinor.android.http.model.response.ApiContentListResponse;
import com.calvinor.android.repository.RequestEventListener;
import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.cache.SyncSpec;
import com.calvinor.android.sync.batch.StreamConfigurationContentSync;
import com.calvinor.android.util.date.Instant;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * Retrieve the Streaming content list and update the Content Provider.
 */
public final class StreamContentListSync extends ContentSyncTask<ContentListResult> {

    /**
     * Private; instances come from create.
     */
    private StreamContentListSync(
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
     * Create a StreamContentListSync Task
     *
     * @param context         Android Context
     * @param restApiService  Proxy that implement the REST Api Endpoint
     * @param resolver        Android Content resolver
     * @param responseCache   ResponseCache modifier
     * @param requestListener event Listener that convert the Response into SyncEvent Objects
     * @return the Task
     */
    @NonNull
    public static StreamContentListSync create(
            @NonNull Context context,
            @NonNull RestApiService restApiService,
            @NonNull ContentResolver resolver,
            @NonNull ResponseCache responseCache,
            @Nullable RequestEventListener requestListener,
            @NonNull Clock clock
    ) {
        return new StreamContentListSync(context, restApiService, resolver, responseCache, requestListener, clock);
    }

    @Override
    public ContentListResult sync(@NonNull SyncSpec spec, @NonNull SyncResult syncResult) {
        // The in-progress, error and success events are all keyed by the configuration id.
        final String streamConfigurationId = spec.getString("key:streamConfigurationId");
        // Only the configuration id identifies the stream; maxResults and the cursor change just
        // the page requested.
        postInProgressEvent(STREAM_CONTENT_LIST, streamConfigurationId);
        final Integer maxResults = spec.getInteger("key:maxResults");
        final String cursor = spec.getString("key:cursor");
        List<String> contentListIds = spec.getStringList("key:contentListIds");
        // Absent ids become an empty list, so the sync helper is never given null here.
        contentListIds = contentListIds == null ? Collections.<String>emptyList() : contentListIds;

        // Build request.
        final StreamContentListRequest.Builder requestBuilder = StreamContentListRequest.builder();
        // The configuration id is always set; the cursor and maxResults are added only when
        // present, so a spec without them leaves those fields unset on the request.
        requestBuilder.setConfigurationId(streamConfigurationId);
        if (cursor != null) {
            requestBuilder.setCursor(cursor);
        }
        if (maxResults != null) {
            requestBuilder.setMaxResults(maxResults);
        }

        String errorMessage;

        try {
            // Captured before the request, so putUser stores when the fetch started.
            final Instant startingTime = Instant.ofEpochMillis(getTimeProvider().currentTimeMillis());
            final ApiResponse<ApiContentListResponse> response =
                    getApiClient().getStreamContentList(requestBuilder.build(), ApiContentListResponse.FIELDS);
            if (response.isSuccessful()) {
                // SUCCESS - return the result & update ResponseCache.
                final ApiContentListResponse apiResponse = response.getBody();
                final StreamConfigurationContentSync sync = new StreamConfigurationContentSync(getResolver());
                // The page, the configuration id and the known list ids are written together
                // before the cache and event updates.
                sync.sync(apiResponse, streamConfigurationId, contentListIds);
                getRefreshResolver().putUser(streamConfigurationId, startingTime);
                postSuccessEvent(STREAM_CONTENT_LIST, streamConfigurationId);
                // Returns the same body that was written.
                return new ContentListResult.SuccessContentList(apiResponse);
            }
            // A non-successful response keeps its message for the fallback check below.
            errorMessage = response.getErrorMessage(getContext());
        } catch (IOException e) {
            // FAILURE - return the error message.
            syncResult.stats.numIoExceptions++;
            // Counted in the SyncResult; the log line includes the configuration id.
            errorMessage = getContext().getString(R.string.ui_error_network);
            Timber.d(e, "Error while synchronizing ContentList for Stream with id=%s", streamConfigurationId);
        }

        final String contentListError;
        // Example: an IOException gives the network text, and a failed response with an empty
        // message gives the generic client text. Either one becomes the error event text and the
        // result's message.
        if (TextUtils.isEmpty(errorMessage)) {
            contentListError = getContext().getString(R.string.ui_error_genericClient);
        } else {
            contentListError = errorMessage;
        }
        postErrorEvent(STREAM_CONTENT_LIST, contentListError, streamConfigurationId);
        return new ContentListResult.ErrorContentList(contentListError);
    }
}
