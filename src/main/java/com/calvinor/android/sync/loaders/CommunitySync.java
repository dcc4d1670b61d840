/*
 * Loads the details of one community by id, stores them in the content provider and reports the
 * outcome. sync posts an in-progress COMMUNITY_DETAILS event keyed by the community id and sends
 * an IdRequest. On success it hands the body to a CommunitySyncBatch, records the request start
 * time with putArticle and posts a success event. Failures from the server or the network end in
 * an error event and an ErrorResponse carrying the chosen message.
 */
package com.calvinor.android.sync.loaders;

import static com.calvinor.android.usecase.LoadState.ContentType.COMMUNITY_DETAILS;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.clarins.inside.android.R;
import com.calvinor.android.api.ApiResponse;
import com.calvinor.android.api.RestApiService;
import com.calvinor.android.common2.ResponseResult;
import com.calvinor.android.content.Clock;
import com.calvinor.android.http.model.request.IdRequest;
import com.calvinor.android.http.model.response.ApiCommunityResponse;
import com.calvinor.android.repository.RequestEventListener;
import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.cache.SyncSpec;
import com.calvinor.android.sync.batch.CommunitySyncBatch;
import com.calvinor.android.util.date.Instant;

import java.io.IOException;

import timber.log.Timber;

/**
 * Retrieve the CommunityDetail from the API and update the Content Provider.
 */
public final class CommunitySync extends ContentSyncTask<ResponseResult> {

    /**
     * Private; create is the only way to build the task.
     */
    private CommunitySync(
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
     * Create a CommunitySync Task
     *
     * @param context         Android Context
     * @param restApiService  Proxy that implement the REST Api Endpoint
     * @param resolver        Android Content resolver
     * @param responseCache   ResponseCache modifier
     * @param requestListener event Listener that convert the Response into SyncEvent Objects
     * @return the Task
     */
    @NonNull
    public static CommunitySync create(
            @NonNull Context context,
            @NonNull RestApiService restApiService,
            @NonNull ContentResolver resolver,
            @NonNull ResponseCache responseCache,
            @Nullable RequestEventListener requestListener,
            @NonNull Clock clock
    ) {
        return new CommunitySync(context, restApiService, resolver, responseCache, requestListener, clock);
    }

    @Override
    public ResponseResult sync(@NonNull SyncSpec spec, @NonNull SyncResult syncResult) {
        // Parse SyncSpec
        final String communityId = spec.getString("key:communityId");
        // The same id is used for every event, the request and the cache key.
        postInProgressEvent(COMMUNITY_DETAILS, communityId);

        // API call.
        String errorMessage;

        try {
            // Read before the request so the cached refresh time is the moment the fetch began.
            final Instant startingTime = Instant.ofEpochMillis(getTimeProvider().currentTimeMillis());
            final IdRequest request = new IdRequest(communityId);

            // Process response.
            final ApiResponse<ApiCommunityResponse> response =
                    getApiClient().getCommunity(request, ApiCommunityResponse.FIELDS);
            if (response.isSuccessful()) {
                // SUCCESS - return the result & update ResponseCache.
                final ApiCommunityResponse communityResponse = response.getBody();
                final CommunitySyncBatch communityBatch = new CommunitySyncBatch(getResolver());
                // The same response object is written to the provider and returned in the
                // SuccessResponse, so callers see exactly what was stored.
                communityBatch.sync(communityResponse);
                getRefreshResolver().putArticle(communityId, startingTime);
                // The success event follows the write and the cache update, in that order.
                postSuccessEvent(COMMUNITY_DETAILS, communityId);
                return new ResponseResult.SuccessResponse(communityResponse);
            }
            // Reached only for a non-successful response; the message may be null or empty and is
            // normalised below.
            errorMessage = response.getErrorMessage(getContext());
        } catch (IOException e) {
            // FAILURE - return the error message.
            syncResult.stats.numIoExceptions++;
            // Counts the failure in the SyncResult statistics, then takes the network error text
            // as the message.
            errorMessage = getContext().getString(R.string.ui_error_network);
            Timber.d(e, "Error while synchronizing Community");
        }

        final String communityError;
        // Example: a server error with an empty message yields the generic client text, while an
        // I/O failure keeps the network text; the chosen text goes to both the error event and the
        // ErrorResponse.
        if (TextUtils.isEmpty(errorMessage)) {
            communityError = getContext().getString(R.string.ui_error_genericClient);
        } else {
            communityError = errorMessage;
        }
        postErrorEvent(COMMUNITY_DETAILS, communityError, communityId);
        return new ResponseResult.ErrorResponse(communityError);
    }
}
