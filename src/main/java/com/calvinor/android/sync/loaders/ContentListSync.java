/*
 * Fetches a list of content items for a widget and stores it through WidgetBatchBuilder. sync
 * reads the shared paging and language values from the SyncSpec, then fills the ContentListRequest
 * according to the spec type. CONTENT_LIST asks for explicit ids, while CONTENT_QUERY asks by
 * filters such as instances, tags, metadata and sort order. Any other type is rejected before a
 * request is sent. It posts no load-state events and records no refresh time, so the caller learns
 * the outcome only from the returned ContentListResult.
 */
package com.calvinor.android.sync.loaders;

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
import com.calvinor.android.http.model.ApiContentType;
import com.calvinor.android.http.model.request.ContentListRequest;
import com.calvinor.android.http.model.response.ApiContentListResponse;
import com.calvinor.android.repository.RequestEventListener;
import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.cache.SyncSpec;
import com.calvinor.android.sync.batch.WidgetBatchBuilder;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.function.Predicate;

import java.io.IOException;
import java.util.List;

/**
 * Retrieve the ContentList from the API and update the Content Provider.
 */
public final class ContentListSync extends ContentSyncTask<ContentListResult> {

    /**
     * Private; callers use create.
     */
    private ContentListSync(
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
     * Create a ContentListSync Task
     *
     * @param context         Android Context
     * @param restApiService  Proxy that implement the REST Api Endpoint
     * @param resolver        Android Content resolver
     * @param responseCache   ResponseCache modifier
     * @param requestListener event Listener that convert the Response into SyncEvent Objects
     * @return the Task
     */
    @NonNull
    public static ContentListSync create(
            @NonNull Context context,
            @NonNull RestApiService restApiService,
            @NonNull ContentResolver resolver,
            @NonNull ResponseCache responseCache,
            @Nullable RequestEventListener requestListener,
            @NonNull Clock clock
    ) {
        return new ContentListSync(context, restApiService, resolver, responseCache, requestListener, clock);
    }

    @Override
    public ContentListResult sync(@NonNull SyncSpec spec, @NonNull SyncResult syncResult) {
        // Parse SyncSpec
        final String contentId = spec.getString("key:contentId");
        final String cursor = spec.getString("key:cursor");
        final String lang = spec.getString("key:lang");
        final Integer maxResults = spec.getInteger("key:maxResults");
        final List<String> previousContentIds = spec.getStringList("key:previousContentIds");
        final String widgetId = spec.getString("key:widgetId");

        // Build request
        final ContentListRequest.Builder request = ContentListRequest.builder();
        request.setLang(lang);
        request.setMaxResults(maxResults);
        // The cursor is set only when present, so a first-page request leaves it unset; lang and
        // maxResults are passed as read, null included.
        if (cursor != null) {
            request.setCursor(cursor);
        }

        final List<String> contentTypes = spec.getStringList("key:contentTypes");
        // Content types are sent only when the spec holds at least one; an absent or empty list
        // leaves the request without a type restriction from this code.
        if (!CollectionUtils.isEmpty(contentTypes)) {
            // Each raw string is converted through ApiContentType.FROM_RAW_FUNCTION before the
            // list is collected and set on the request.
            final Stream<ApiContentType> spaceTypeStream = Stream.of(contentTypes)
                    .map(ApiContentType.FROM_RAW_FUNCTION);
            spaceTypeStream.filter(Predicate.isNotNull());
            final List<ApiContentType> spaceTypes = spaceTypeStream.collect(Collectors.toList());
            request.setContentTypes(spaceTypes);
        }

        final SyncSpec.SyncType specType = spec.getType();
        // The spec type decides how the items are selected: by an explicit id list or by query
        // filters.
        if (specType == SyncSpec.SyncType.CONTENT_LIST) {
            final List<String> contentListIds = spec.getStringList("key:contentListIds");
            request.setIds(contentListIds);
        } else if (specType == SyncSpec.SyncType.CONTENT_QUERY) {
            // Every filter value is copied as read from the spec; none is checked or defaulted
            // here, so absent keys reach the builder as null.
            final List<String> customContentTypeIds = spec.getStringList("key:customContentTypeIds");
            final List<String> instanceIds = spec.getStringList("key:instanceIds");
            final Boolean isFeaturedOnly = spec.getBoolean("key:isFeaturedOnly");
            final Boolean isOnlyFeatureFeeds = spec.getBoolean("key:isOnlyFeatureFeeds");
            final String metadataIds = spec.getString("key:metadataIds");
            final String sortOrder = spec.getString("key:sortOrder");
            final List<String> tagsIds = spec.getStringList("key:tagIds");

            request.setCustomContentType(customContentTypeIds);
            request.setInstanceIds(instanceIds);
            request.setIsFeaturedOnly(isFeaturedOnly);
            request.setIsOnlyFeatureFeeds(isOnlyFeatureFeeds);
            request.setMaxResults(maxResults);
            request.setMetadata(metadataIds);
            request.setSortOrder(sortOrder);
            request.setTagIds(tagsIds);
        } else {
            // Thrown before the try block, so an unsupported type propagates to the caller with no
            // API call and no ContentListResult.
            throw new IllegalStateException("Unsupported SyncSpec.SyncType:" + specType);
        }

        // Process response with ApiClient.
        String errorMessage;

        try {
            // API call.
            final ContentListRequest requestBuilder = request.build();

            final ApiResponse<ApiContentListResponse> response =
                    getApiClient().getContentList(requestBuilder, ApiContentListResponse.FIELDS);
            if (response.isSuccessful()) {
                // SUCCESS - return the result & update ResponseCache.
                final WidgetBatchBuilder widgetBuilder = new WidgetBatchBuilder(getResolver());
                // The body is written to the provider before the result is returned;
                // previousContentIds is passed as read and may be null.
                widgetBuilder.updateWidgetItems(response.getBody(), contentId, widgetId, previousContentIds);
                // Returns the same response body that was just written.
                return new ContentListResult.SuccessContentList(response.getBody());
            }
            // A non-successful response keeps the server message, which may be empty. An
            // IOException below replaces it with the network text, without logging or touching
            // syncResult.
            errorMessage = response.getErrorMessage(getContext());
        } catch (IOException e) {
            // FAILURE - return the error message.
            errorMessage = getContext().getString(R.string.ui_error_network);
        }

        final String contentListError;
        // Null or empty messages fall back to the generic client error, so the ErrorContentList
        // carries the server message, the network text or the generic text.
        if (TextUtils.isEmpty(errorMessage)) {
            contentListError = getContext().getString(R.string.ui_error_genericClient);
        } else {
            contentListError = errorMessage;
        }
        return new ContentListResult.ErrorContentList(contentListError);
    }
}
