/*
 * Loads a single post by id, writes it to the content provider and reports progress through
 * POST_DETAILS events keyed by that id. sync sends a PostGetRequest. On success a PostSyncBuilder
 * applies the body, putGroup records the request start time, a success event is posted, and the
 * body is returned in CommentResult.Success. A failed response or an IOException ends in an error
 * event and CommentResult.Error.
 */
package com.calvinor.android.sync.loaders;

import static com.calvinor.android.usecase.LoadState.ContentType.POST_DETAILS;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.clarins.inside.android.R;
import com.calvinor.android.api.ApiResponse;
import com.calvinor.android.api.RestApiService;
import com.calvinor.android.common2.CommentResult;
import com.calvinor.android.content.Clock;
import com.calvinor.android.http.model.request.PostGetRequest;
import com.calvinor.android.http.model.response.ApiPostResponse;
import com.calvinor.android.repository.RequestEventListener;
import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.cache.SyncSpec;
import com.calvinor.android.sync.batch.PostSyncBuilder;
import com.calvinor.android.util.date.Instant;

import java.io.IOException;

import timber.log.Timber;

/**
 * Retrieve the PostDetail from the API and update the Content Provider.
 */
public final class PostSync extends ContentSyncTask<CommentResult> {

    /**
     * Private; use create.
     */
    private PostSync(
            @NonNull Context context,
            @NonNull RestApiService restApiService,
            @NonNull ContentResolver resolver,
            @NonNull ResponseCache responseCache,
            @Nullable RequestEventListener requestListener,
            @NonNull Clock clock
    ) {
        super(context, restApiService, resolver, responseCache, requestListener,clock);
    }

    /**
     * Create a PostSync Task
     *
     * @param context         Android Context
     * @param restApiService  Proxy that implement the REST Api Endpoint
     * @param resolver        Android Content resolver
     * @param responseCache   ResponseCache modifier
     * @param requestListener event Listener that convert the Response into SyncEvent Objects
     * @return the Task
     */
    @NonNull
    public static PostSync create(
            @NonNull Context context,
            @NonNull RestApiService restApiService,
            @NonNull ContentResolver resolver,
            @NonNull ResponseCache responseCache,
            @Nullable RequestEventListener requestListener,
            @NonNull Clock clock
    ) {
        return new PostSync(context, restApiService, resolver, responseCache, requestListener, clock);
    }

    @Override
    public CommentResult sync(@NonNull SyncSpec spec, @NonNull SyncResult syncResult) {
        // Parse SyncSpec
        final String postId = spec.getString("key:postId");
        // Announced before the request, so the post id shows as loading for the whole network
        // call.
        postInProgressEvent(POST_DETAILS, postId);

        // API call.
        String errorMessage;

        try {
            // The start time is captured before the call and stored with putGroup only after a
            // successful write.
            final Instant startingTime = Instant.ofEpochMillis(getTimeProvider().currentTimeMillis());
            final PostGetRequest request = new PostGetRequest(postId);
            // Process response.
            final ApiResponse<ApiPostResponse> response =
                    getApiClient().getPost(request, ApiPostResponse.FIELDS);
            if (response.isSuccessful()) {
                // SUCCESS - return the result & update ResponseCache.
                final ApiPostResponse postResponse = response.getBody();
                final PostSyncBuilder builder = new PostSyncBuilder(getResolver());
                // Runs before the cache update and the success event.
                builder.applyPostResponse(postResponse);
                getRefreshResolver().putGroup(postId, startingTime);
                postSuccessEvent(POST_DETAILS, postId);
                // Returns the same body that was applied.
                return new CommentResult.Success(postResponse);
            }
            // Keeps the server message, which may be null or empty.
            errorMessage = response.getErrorMessage(getContext());
        } catch (IOException e) {
            // FAILURE - return the error message.
            syncResult.stats.numIoExceptions++;
            // An I/O failure is counted, logged and reported with the network error text.
            errorMessage = getContext().getString(R.string.ui_error_network);
            Timber.d(e, "Error while synchronizing Post");
        }

        final String postError;
        // The chosen text is used for both the error event and the returned Error, so the two
        // always match.
        if (TextUtils.isEmpty(errorMessage)) {
            postError = getContext().getString(R.string.ui_error_genericClient);
        } else {
            postError = errorMessage;
        }
        postErrorEvent(POST_DETAILS, postError, postId);
        return new CommentResult.Error(postError);
    }
}
