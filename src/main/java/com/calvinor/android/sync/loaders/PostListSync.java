/*
 * Fetches a page of posts for one community, either all posts or only pinned ones, and applies it
 * to the content provider. The SyncSpec type selects the mode. The mode then picks the load-state
 * content type, the request flag and the cache entry that records the request start time. sync
 * posts an in-progress event, builds a PostListRequest from the spec, and on success lets a
 * PostBatchBuilder apply the page before posting success. Any failure yields an error event and a
 * PostListResult.Error.
 */
package com.calvinor.android.sync.loaders;

import static com.calvinor.android.usecase.LoadState.ContentType.POST_LIST;
import static com.calvinor.android.usecase.LoadState.ContentType.POST_LIST_PINNED;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.clarins.inside.android.R;
import com.calvinor.android.api.ApiResponse;
import com.calvinor.android.api.RestApiService;
import com.calvinor.android.common2.PostListResult;
import com.calvinor.android.content.Clock;
import com.calvinor.android.usecase.LoadState.ContentType;
import com.calvinor.android.http.model.request.PostListRequest;
import com.calvinor.android.http.model.response.ApiPostListResponse;
import com.calvinor.android.repository.RequestEventListener;
import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.cache.SyncSpec;
import com.calvinor.android.sync.batch.PostBatchBuilder;
import com.calvinor.android.util.date.Instant;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * Retrieve the PostList from the API and update the Content Provider.
 */
public final class PostListSync extends ContentSyncTask<PostListResult> {

    /**
     * Private constructor behind create.
     */
    private PostListSync(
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
     * Create a PostListSync Task
     *
     * @param context         Android Context
     * @param restApiService  Proxy that implement the REST Api Endpoint
     * @param resolver        Android Content resolver
     * @param responseCache   ResponseCache modifier
     * @param requestListener event Listener that convert the Response into SyncEvent Objects
     * @return the Task
     */
    @NonNull
    public static PostListSync create(
            @NonNull Context context,
            @NonNull RestApiService restApiService,
            @NonNull ContentResolver resolver,
            @NonNull ResponseCache responseCache,
            @Nullable RequestEventListener requestListener,
            @NonNull Clock clock
    ) {
        return new PostListSync(context, restApiService, resolver, responseCache, requestListener, clock);
    }

    @Override
    public PostListResult sync(@NonNull SyncSpec spec, @NonNull SyncResult syncResult) {
        // Parse SyncSpec
        final String communityId = spec.getString("key:communityId");
        // Example: a spec of type POST_LIST_PINNED gives onlyPinned true, so events use
        // POST_LIST_PINNED and the start time goes to putEvent. Any other type gives the full
        // list, POST_LIST and putComment.
        final boolean onlyPinned = spec.getType() == SyncSpec.SyncType.POST_LIST_PINNED;

        final ContentType contentType = onlyPinned ? POST_LIST_PINNED : POST_LIST;
        // Keyed by the community id and the mode's content type; the matching success or error
        // event below uses the same pair.
        postInProgressEvent(contentType, communityId);

        final String lang = spec.getString("key:lang");
        final Integer maxResults = spec.getInteger("key:maxResults");
        final String cursor = spec.getString("key:cursor");
        List<String> previousPostIds = spec.getStringList("key:postIds");
        // A missing id list becomes an empty list, so the batch builder never receives null for
        // it.
        previousPostIds = previousPostIds == null ? Collections.<String>emptyList() : previousPostIds;
        final List<String> sortOrder = spec.getStringList("key:sortOrder");

        // Build request.
        final PostListRequest.Builder requestBuilder = PostListRequest.newBuilder();
        // communityId, onlyPinned, lang and sortOrder are always set, null included; maxResults
        // and the cursor are set only when the spec has them.
        requestBuilder.setCommunityId(communityId);
        requestBuilder.setOnlyPinned(onlyPinned);
        requestBuilder.setLang(lang);
        requestBuilder.setSortOrder(sortOrder);
        if (maxResults != null) {
            requestBuilder.setMaxResults(maxResults);
        }
        if (cursor != null) {
            requestBuilder.setCursor(cursor);
        }

        String errorMessage;

        try {
            // Read before the request, so the cache stores when the fetch began.
            final Instant startingTime = Instant.ofEpochMillis(getTimeProvider().currentTimeMillis());
            final ApiResponse<ApiPostListResponse> response =
                    getApiClient().getPostList(requestBuilder.build(), ApiPostListResponse.FIELDS);
            if (response.isSuccessful()) {
                // SUCCESS - return the result & update ResponseCache.
                final ApiPostListResponse postsResponse = response.getBody();
                final PostBatchBuilder builder = new PostBatchBuilder(getResolver());
                // The page is applied together with the community id, the mode and the previous
                // post ids, which are an empty list when the spec had none.
                builder.applyPostBatch(postsResponse, communityId, onlyPinned, previousPostIds);
                final ResponseCache refreshResolver = getRefreshResolver();
                // The cache entry written depends on the mode, so pinned and full-list refreshes
                // keep separate start times.
                if (onlyPinned) {
                    refreshResolver.putEvent(communityId, startingTime);
                } else {
                    refreshResolver.putComment(communityId, startingTime);
                }
                // Posted after both the batch and the cache update.
                postSuccessEvent(contentType, communityId);
                return new PostListResult.Success(postsResponse);
            }
            errorMessage = response.getErrorMessage(getContext());
        } catch (IOException e) {
            // FAILURE - return the error message.
            syncResult.stats.numIoExceptions++;
            // Counts the I/O failure and uses the network error text as the message.
            errorMessage = getContext().getString(R.string.ui_error_network);
            Timber.d(e, "Error while synchronizing post list");
        }

        final String contentError;
        // A null or empty message falls back to the generic client error, and the same text goes
        // to the event and the result.
        if (TextUtils.isEmpty(errorMessage)) {
            contentError = getContext().getString(R.string.ui_error_genericClient);
        } else {
            contentError = errorMessage;
        }
        postErrorEvent(contentType, contentError, communityId);
        return new PostListResult.Error(contentError);
    }
}
