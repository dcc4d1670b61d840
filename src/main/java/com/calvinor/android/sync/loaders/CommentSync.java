/*
 * Fetches one page of comments for a single commentable item and writes it into the content
 * provider. sync reads the item id, posts an in-progress COMMENTS event keyed by it, then copies
 * the paging and filter values from the SyncSpec into a CommentListRequest. On success a
 * CommentSyncBatch writes the response, the cache records the request start time through putImage,
 * and a success event is posted. On failure a non-empty message is chosen and an error event is
 * posted. The caller gets an empty MessageState on success, not the comments themselves.
 */
package com.calvinor.android.sync.loaders;

import static com.calvinor.android.usecase.LoadState.ContentType.COMMENTS;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.clarins.inside.android.R;
import com.calvinor.android.api.ApiResponse;
import com.calvinor.android.api.RestApiService;
import com.calvinor.android.common2.MessageState;
import com.calvinor.android.content.Clock;
import com.calvinor.android.http.model.request.CommentListRequest;
import com.calvinor.android.http.model.response.ApiCommentListResponse;
import com.calvinor.android.repository.RequestEventListener;
import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.cache.SyncSpec;
import com.calvinor.android.sync.batch.CommentSyncBatch;
import com.calvinor.android.util.date.Instant;

import java.io.IOException;

import timber.log.Timber;

/**
 * Retrieve the CommentList from the API and update the Content Provider.
 */
public final class CommentSync extends ContentSyncTask<MessageState> {

    /**
     * Private so that instances are made only through create; every dependency goes unchanged to
     * ContentSyncTask.
     */
    private CommentSync(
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
     * Create a CommentSync Task
     *
     * @param context         Android Context
     * @param restApiService  Proxy that implement the REST Api Endpoint
     * @param resolver        Android Content resolver
     * @param responseCache   ResponseCache modifier
     * @param requestListener event Listener that convert the Response into SyncEvent Objects
     * @return the Task
     */
    @NonNull
    public static CommentSync create(
            @NonNull Context context,
            @NonNull RestApiService restApiService,
            @NonNull ContentResolver resolver,
            @NonNull ResponseCache responseCache,
            @Nullable RequestEventListener requestListener,
            @NonNull Clock clock
    ) {
        return new CommentSync(context, restApiService, resolver, responseCache, requestListener, clock);
    }

    @Override
    public MessageState sync(@NonNull SyncSpec spec, @NonNull SyncResult syncResult) {
        // Parse SyncSpec
        final String commentableItemId = spec.getString("key:commentableItemId");
        // Posted before the request is built, so the later success or error event for this sync
        // carries the same id. Only IOException is caught below, so any other exception leaves
        // this event without a matching end event.
        postInProgressEvent(COMMENTS, commentableItemId);

        // Each value may be absent from the spec; they are passed to the builder as read, null
        // included, with no defaults applied here.
        final String cursor = spec.getString("key:cursor");
        final Integer maxResults = spec.getInteger("key:maxResults");
        final String sortOrder = spec.getString("key:sortOrder");
        final Boolean withAnswers = spec.getBoolean("key:withAnswers");

        // API call.
        final CommentListRequest.Builder requestBuilder = CommentListRequest.newBuilder();
        requestBuilder.setCommentableItemId(commentableItemId);
        requestBuilder.setCursor(cursor);
        requestBuilder.setMaxResults(maxResults);
        requestBuilder.setSortOrder(sortOrder);
        requestBuilder.setWithAnswers(withAnswers);

        String errorMessage;

        try {
            // Taken before the network call, so the time stored in the cache marks when the
            // request began rather than when the write finished.
            final Instant startingTime = Instant.ofEpochMillis(getTimeProvider().currentTimeMillis());
            final CommentListRequest request = requestBuilder.build();
            // Process response.
            final ApiResponse<ApiCommentListResponse> response =
                    getApiClient().getCommentList(request, ApiCommentListResponse.FIELDS);
            if (response.isSuccessful()) {
                // SUCCESS - return the result & update ResponseCache.
                final CommentSyncBatch commentSyncBatch = new CommentSyncBatch(getResolver());
                // The request is passed along with the body, so the batch sees the paging and
                // filter values that produced this page.
                commentSyncBatch.sync(response.getBody(), request);
                getRefreshResolver().putImage(commentableItemId, startingTime);
                // Posted only after the batch write and the cache update have returned.
                postSuccessEvent(COMMENTS, commentableItemId);
                // The comments reach callers through the content provider, not through this
                // result.
                return MessageState.EmptyMessage.INSTANCE;
            }
            // A non-successful response falls through to the shared error handling below with the
            // server's message, which may be null or empty.
            errorMessage = response.getErrorMessage(getContext());
        } catch (IOException e) {
            // FAILURE - return the error message.
            syncResult.stats.numIoExceptions++;
            // An I/O failure is counted in the SyncResult and logged at debug level, and the
            // user-facing network error text is used as the message.
            errorMessage = getContext().getString(R.string.ui_error_network);
            Timber.d(e, "Error while synchronizing Comments");
        }

        final String commentListError;
        // TextUtils.isEmpty treats null and the empty string alike, so either one falls back to
        // the generic client error before the text reaches postErrorEvent and the result.
        if (TextUtils.isEmpty(errorMessage)) {
            commentListError = getContext().getString(R.string.ui_error_genericClient);
        } else {
            commentListError = errorMessage;
        }
        postErrorEvent(COMMENTS, commentListError, commentableItemId);
        return new MessageState.ErrorMessage(commentListError);
    }
}
