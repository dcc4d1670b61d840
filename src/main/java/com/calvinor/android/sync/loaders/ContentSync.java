/*
 * Loads a single content item by id, writes it into the content provider and reports progress
 * through CONTENT_DETAILS events keyed by that id. sync builds a ContentGetRequest. On a
 * successful response a ContentBatchBuilder writes the body, putFile stores the request start
 * time, and the body is returned in a SuccessDocument. A failed response or an IOException
 * produces an error event and an ErrorDocument with the chosen message.
 */
package com.calvinor.android.sync.loaders;

import static com.calvinor.android.usecase.LoadState.ContentType.CONTENT_DETAILS;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.clarins.inside.android.R;
import com.calvinor.android.api.ApiResponse;
import com.calvinor.android.api.RestApiService;
import com.calvinor.android.common2.DocumentResult;
import com.calvinor.android.content.Clock;
import com.calvinor.android.http.model.request.ContentGetRequest;
import com.calvinor.android.http.model.response.ApiContentResponse;
import com.calvinor.android.repository.RequestEventListener;
import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.cache.SyncSpec;
import com.calvinor.android.sync.batch.ContentBatchBuilder;
import com.calvinor.android.util.date.Instant;

import java.io.IOException;

import timber.log.Timber;

/**
 * Retrieve the ContentsDetail from the API and update the Content Provider.
 */
public final class ContentSync extends ContentSyncTask<DocumentResult> {

    /**
     * Private; instances come from create.
     */
    private ContentSync(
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
     * Create a ContentSync Task
     *
     * @param context         Android Context
     * @param restApiService  Proxy that implement the REST Api Endpoint
     * @param resolver        Android Content resolver
     * @param responseCache   ResponseCache modifier
     * @param requestListener event Listener that convert the Response into SyncEvent Objects
     * @return the Task
     */
    @NonNull
    public static ContentSync create(
            @NonNull Context context,
            @NonNull RestApiService restApiService,
            @NonNull ContentResolver resolver,
            @NonNull ResponseCache responseCache,
            @Nullable RequestEventListener requestListener,
            @NonNull Clock clock
    ) {
        return new ContentSync(context, restApiService, resolver, responseCache, requestListener, clock);
    }

    @Override
    public DocumentResult sync(@NonNull SyncSpec spec, @NonNull SyncResult syncResult) {
        // Parse SyncSpec
        final String contentId = spec.getString("key:contentId");
        // Posted before any network work, so observers see the item as loading even if the request
        // later fails.
        postInProgressEvent(CONTENT_DETAILS, contentId);

        // API call.
        String errorMessage;

        try {
            // Captured before the call; this start time, not the finish time, is what putFile
            // stores.
            final Instant startingTime = Instant.ofEpochMillis(getTimeProvider().currentTimeMillis());
            final ContentGetRequest request = new ContentGetRequest(contentId);
            // Process response.
            final ApiResponse<ApiContentResponse> response =
                    getApiClient().getContent(request, ApiContentResponse.FIELDS);
            if (response.isSuccessful()) {
                // SUCCESS - return the result & update ResponseCache.
                final ApiContentResponse contentResponse = response.getBody();
                final ContentBatchBuilder contentBuilder = new ContentBatchBuilder(getResolver());
                // Runs before the cache update and the success event, so those are recorded only
                // after this write returns.
                contentBuilder.sync(contentResponse);
                getRefreshResolver().putFile(contentId, startingTime);
                postSuccessEvent(CONTENT_DETAILS, contentId);
                // Wraps the same body that was written.
                return new DocumentResult.SuccessDocument(contentResponse);
            }
            // The server's message is used as is, unless it is null or empty.
            errorMessage = response.getErrorMessage(getContext());
        } catch (IOException e) {
            // FAILURE - return the error message.
            syncResult.stats.numIoExceptions++;
            // An I/O failure is counted in the SyncResult, given the network error text and logged
            // at debug level.
            errorMessage = getContext().getString(R.string.ui_error_network);
            Timber.d(e, "Error while synchronizing Content");
        }

        final String contentError;
        // Falls back to the generic client error when neither the server nor the network branch
        // supplied text.
        if (TextUtils.isEmpty(errorMessage)) {
            contentError = getContext().getString(R.string.ui_error_genericClient);
        } else {
            contentError = errorMessage;
        }
        postErrorEvent(CONTENT_DETAILS, contentError, contentId);
        return new DocumentResult.ErrorDocument(contentError);
    }
}
