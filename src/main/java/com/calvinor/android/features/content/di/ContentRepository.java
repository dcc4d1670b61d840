/*
 * Implements ContentDataSource by turning each request into a SyncSpec download run by a loader
 * class against the REST API, the ContentResolver and the response cache, or by querying the
 * content provider directly. Comment work is delegated to the inner CommentStore, which adapts
 * BaseCommentRepository to the contents table. Three observer registries connect provider change
 * notifications to DataSetObservers: one global registry for the streams table, one keyed by
 * content id for like changes, and one keyed by stream id. Each registry attaches a
 * ContentObserver when the first observer for a key arrives and detaches it when the last one
 * leaves. Likes are written locally first and rolled back if the request fails.
 */
package com.calvinor.android.features.content.di;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncResult;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.collection.ArrayMap;

import com.clarins.inside.android.R;
import com.calvinor.android.api.RestApiService;
import com.calvinor.android.comment.model.CommentQuery;
import com.calvinor.android.cache.store.BaseCommentRepository;
import com.calvinor.android.cache.store.CacheStore;
import com.calvinor.android.common2.ApiResult;
import com.calvinor.android.common2.ContentListResult;
import com.calvinor.android.common2.DocumentResult;
import com.calvinor.android.common2.ErrorState;
import com.calvinor.android.common2.MandatoryReadResult;
import com.calvinor.android.common2.MessageState;
import com.calvinor.android.common2.StreamResult;
import com.calvinor.android.common2.VideoDataResult;
import com.calvinor.android.content.Clock;
import com.calvinor.android.cursor.ColumnCursor;
import com.calvinor.android.cursor.CommentContentObserver;
import com.calvinor.android.cursor.CommentDataSetObservable;
import com.calvinor.android.cursor.ContentValuesPutters;
import com.calvinor.android.cursor.CursorReader;
import com.calvinor.android.cursor.CursorRowSet;
import com.calvinor.android.cursor.CursorUtils;
import com.calvinor.android.database.filter.CursorFilter;
import com.calvinor.android.features.attachment.mapper.SearchResultMapperKt;
import com.calvinor.android.features.attachment.mapper.ImageGalleryResultMapperKt;
import com.calvinor.android.features.attachment.model.DocumentListLoadResult;
import com.calvinor.android.features.attachment.domain.DocumentUploader;
import com.calvinor.android.features.attachment.domain.LinkResolver;
import com.calvinor.android.features.attachment.domain.MediaUploader;
import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.authentication.model.AuthState;
import com.calvinor.android.http.model.ApiContent;
import com.calvinor.android.http.model.ApiContentType;
import com.calvinor.android.http.model.request.ContentLikeRequest;
import com.calvinor.android.http.model.request.WidgetMandatoryReadDataRequest;
import com.calvinor.android.http.model.response.ApiWidgetMandatoryReadDataResponse;
import com.calvinor.android.http.model.response.ApiContentResponse;
import com.calvinor.android.provider.tables.ContentWidgetsTable;
import com.calvinor.android.provider.tables.ContentsTable;
import com.calvinor.android.provider.tables.StreamsTable;
import com.calvinor.android.repository.RequestEventListener;
import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.cache.SyncSpec;
import com.calvinor.android.sync.batch.ContentBatchBuilder;
import com.calvinor.android.sync.batch.WidgetMandatoryReadSyncOperation;
import com.calvinor.android.sync.loaders.CommentSync;
import com.calvinor.android.sync.loaders.ContentListSync;
import com.calvinor.android.sync.loaders.ContentSync;
import com.calvinor.android.sync.loaders.StreamContentListSync;
import com.calvinor.android.sync.loaders.StreamListLoader;
import com.calvinor.android.sync.loaders.WidgetFileListSync;
import com.calvinor.android.sync.loaders.WidgetIframeSync;
import com.calvinor.android.sync.loaders.WidgetImageGallerySync;
import com.calvinor.android.sync.loaders.WidgetMandatoryReadSync;
import com.calvinor.android.sync.loaders.WidgetVideoSync;
import com.calvinor.android.usecase.LoadState;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class ContentRepository implements ContentDataSource {

    private final RestApiService apiClient;
    private final ContentResolver resolver;
    private final Context context;
    private final Clock clock;
    private final ResponseCache contentCache;
    private final RequestEventListener tracker;
    private final LanguageProvider languageProvider;
    /**
     * One observable per content id with at least one like observer; its entry is added and
     * removed together with the matching entry in likeContentObservers.
     */
    private final Map<String, CommentDataSetObservable> likeObservables = new ArrayMap<>();
    private final Map<String, ContentObserver> likeContentObservers = new ArrayMap<>();
    /**
     * Shared by every global observer; listObserver is registered with the resolver only while
     * this observable has observers.
     */
    private final CommentDataSetObservable listObservable = new CommentDataSetObservable();
    /**
     * Keyed by the id passed to watchTable, which is used as a stream id; kept in step with
     * commentContentObservers.
     */
    private final Map<String, CommentDataSetObservable> commentObservables = new ArrayMap<>();
    private final Map<String, ContentObserver> commentContentObservers = new ArrayMap<>();
    /**
     * Callbacks are posted to the main looper, so listObservable notifies its observers on the
     * main thread. Any change under the streams URI, descendants included, fans out to every
     * global observer.
     */
    private final ContentObserver listObserver = new CommentContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            listObservable.notifyChanged();
        }
    };
    private final AuthenticationRepository session;
    private final CacheStore commentStore;

    /**
     * documentUploader, mediaUploader and linkResolver are not stored here; they are only handed
     * to CommentStore.
     */
    public ContentRepository(AuthenticationRepository session, RestApiService apiClient, ContentResolver resolver, Context context, ResponseCache contentCache, DocumentUploader documentUploader, MediaUploader mediaUploader, LanguageProvider languageProvider, LinkResolver linkResolver, RequestEventListener tracker, Clock clock) {
        this.session = session;
        this.apiClient = apiClient;
        this.resolver = resolver;
        this.context = context;
        this.languageProvider = languageProvider;
        this.contentCache = contentCache;
        this.tracker = tracker;
        this.clock = clock;
        // CommentStore is a non-static inner class, so it can reach this repository's resolver and
        // refreshContentDetails.
        this.commentStore = new CommentStore(session, apiClient, resolver, context, languageProvider, contentCache, tracker, clock, documentUploader, mediaUploader, linkResolver);
    }

    /**
     * The observable is looked up when the change arrives, not captured here. A notification that
     * lands after unregisterLikeObserver has removed the entry is therefore silently dropped.
     */
    private ContentObserver createLikeObserver(final String contentId) {
        return new CommentContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                CommentDataSetObservable observable = likeObservables.get(contentId);
                if (observable != null) {
                    observable.notifyChanged();
                }
            }
        };
    }

    /**
     * Same late lookup as createLikeObserver, against commentObservables.
     */
    private ContentObserver createCommentObserver(final String streamId) {
        return new CommentContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                CommentDataSetObservable observable = commentObservables.get(streamId);
                if (observable != null) {
                    observable.notifyChanged();
                }
            }
        };
    }

    /**
     * Loads one page of a stream's contents with a fixed page size of 20. A null cursor requests
     * the first page, and previous ids are sent only when the list is non-empty. A signed-out
     * session short-circuits to an error result before any tracker event or network work.
     */
    private ContentListResult fetchStreamContentPage(String streamConfigurationId, String cursor, List<String> previousContentIds) {
        if (session.computeState() instanceof AuthState.SignedOut) {
            return new ContentListResult.ErrorContentList("Owner not authenticated");
        }
        SyncSpec spec = SyncSpec.create(SyncSpec.SyncType.STREAM_CONTENT_LIST);
        spec.setKind(SyncSpec.SyncKind.DOWNLOAD);
        spec.putString("key:streamConfigurationId", streamConfigurationId);
        spec.putInteger("key:maxResults", 20);
        if (cursor != null) {
            spec.putString("key:cursor", cursor);
        }
        if (!CollectionUtils.isEmpty(previousContentIds)) {
            spec.putStringList("key:contentListIds", previousContentIds);
        }
        // The requested event is reported before the sync runs, so the tracker sees the request
        // even if the sync fails.
        this.tracker.onRequestEvent(LoadState.requested(LoadState.ContentType.STREAM_CONTENT_LIST, streamConfigurationId));
        // A fresh loader and a throwaway SyncResult are created for every call; only the loader's
        // return value is used.
        return StreamContentListSync.create(this.context, this.apiClient, this.resolver, this.contentCache, this.tracker,
                this.clock).sync(spec, new SyncResult());
    }

    /**
     * Same flow as fetchStreamContentPage, but for the list of streams, with a fixed page size of
     * 5.
     */
    private StreamResult fetchStreamListPage(String cursor, List<String> previousStreamIds) {
        if (session.computeState() instanceof AuthState.SignedOut) {
            return new StreamResult.Error("Owner not authenticated");
        }
        SyncSpec spec = SyncSpec.create(SyncSpec.SyncType.STREAM_LIST);
        spec.setKind(SyncSpec.SyncKind.DOWNLOAD);
        spec.putInteger("key:maxResults", 5);
        if (cursor != null) {
            spec.putString("key:cursor", cursor);
        }
        if (!CollectionUtils.isEmpty(previousStreamIds)) {
            spec.putStringList("key:streamListIds", previousStreamIds);
        }
        this.tracker.onRequestEvent(LoadState.requested(LoadState.ContentType.STREAM_LIST));
        return StreamListLoader.create(this.context, this.apiClient, this.resolver, this.contentCache, this.tracker,
                this.clock).sync(spec, new SyncResult());
    }

    /**
     * Writes both like columns in one update on the content row, so observers never see the flag
     * and the count out of step from this call.
     */
    private void setLikeState(String contentId, boolean isLiked, int likesCount) {
        ContentValues values = new ContentValues();
        ContentValuesPutters.putBoolean(values, "content_is_liked", isLiked);
        values.put("content_likes_count", likesCount);
        resolver.update(ContentsTable.uriForId(contentId), values, null, null);
    }

    /**
     * Downloads the details of one content item through ContentSync after the signed-in check.
     */
    @Override
    public DocumentResult queryWidget(String contentId) {
        if (session.computeState() instanceof AuthState.SignedOut) {
            return new DocumentResult.ErrorDocument("Owner not authenticated");
        }
        SyncSpec spec = SyncSpec.create(SyncSpec.SyncType.CONTENT_DETAILS);
        spec.setKind(SyncSpec.SyncKind.DOWNLOAD);
        spec.putString("key:contentId", contentId);
        tracker.onRequestEvent(LoadState.requested(LoadState.ContentType.CONTENT_DETAILS, contentId));
        return ContentSync.create(context, apiClient, resolver, contentCache, tracker, clock).sync(spec, new SyncResult());
    }

    /**
     * The four sort keys give a stable order: priority first, then oldest creation date, then id
     * to break ties, then the content's position inside the stream.
     */
    @Override
    public Cursor queryCursor(String streamId, String[] projection) {
        return resolver.query(
            StreamsTable.uriForId(streamId),
            projection,
            null,
            null,
            "stream_configuration_priority DESC, stream_configuration_creation_date ASC, stream_configuration_id ASC, stream_configuration_content__position ASC"
        );
    }

    /**
     * Posts a mandatory-read acknowledgement directly instead of through a sync loader. On success
     * the response body is written to the provider before the success result is returned; a failed
     * response carries the server's error message; an IOException becomes the generic network
     * error string. No signed-in check is made here.
     */
    @Override
    public com.calvinor.android.common2.MandatoryReadResult queryItem(String organizationId, String contentId) {
        try {
            WidgetMandatoryReadDataRequest request = new WidgetMandatoryReadDataRequest(organizationId, contentId);
            com.calvinor.android.api.ApiResponse<ApiWidgetMandatoryReadDataResponse> apiResponse = apiClient.acknowledgeMandatoryRead(request);
            ApiWidgetMandatoryReadDataResponse response = apiResponse.getBody();
            if (apiResponse.isSuccessful()) {
                new WidgetMandatoryReadSyncOperation(resolver).sync(response);
                return new MandatoryReadResult.Success(response);
            }
            return new MandatoryReadResult.Error(apiResponse.getErrorMessage(context));
        } catch (IOException e) {
            return new MandatoryReadResult.Error(context.getString(R.string.ui_error_network));
        }
    }

    /**
     * Routed to CommentStore.rawQuery, which reads comment documents for the entry, newest
     * comments first.
     */
    @Override
    public Cursor rawQuery(String entryId, String[] projection) {
        return commentStore.rawQuery(entryId, projection);
    }

    /**
     * Lists contents of a folder for a widget with a caller-chosen page size. The allowed content
     * types are converted to their raw strings and sent with every request. Unlike the stream
     * methods, there is no signed-in check and no tracker event here.
     */
    @Override
    public ContentListResult queryPage(String folderId, String widgetEntityId, String pageToken, int pageSize, List<String> previousTermIds, List<String> contentListIds) {
        List<String> contentTypeStrings = Stream.of(ApiContent.ALLOWED_CONTENT_TYPES).map(ApiContentType.TO_RAW).collect(Collectors.toList());
        SyncSpec spec = SyncSpec.create(SyncSpec.SyncType.CONTENT_LIST);
        spec.setKind(SyncSpec.SyncKind.DOWNLOAD);
        spec.putString("key:contentId", folderId);
        spec.putStringList("key:contentTypes", contentTypeStrings);
        spec.putStringList("key:contentListIds", contentListIds);
        spec.putString("key:lang", languageProvider.getCurrentLanguage());
        spec.putInteger("key:maxResults", pageSize);
        spec.putStringList("key:previousContentIds", previousTermIds);
        spec.putString("key:widgetId", widgetEntityId);
        // The cursor key is left out on the first page, when pageToken is null.
        if (pageToken != null) {
            spec.putString("key:cursor", pageToken);
        }
        return ContentListSync.create(context, apiClient, resolver, contentCache, tracker, clock).sync(spec, new SyncResult());
    }

    /**
     * Returns every widget row whose content_widget_content_id equals streamId, in provider order.
     */
    @Override
    public Cursor queryRows(String streamId, String[] projection) {
        return resolver.query(
            ContentWidgetsTable.contentWidgetsUri,
            projection,
            "content_widget_content_id = ?",
            new String[]{String.valueOf(streamId)},
            null
        );
    }

    /**
     * The arguments map positionally: query is the stream configuration id, entryId is the page
     * cursor and ids are the previously loaded content ids.
     */
    @Override
    public ContentListResult queryList(String query, String entryId, List<String> ids) {
        return fetchStreamContentPage(query, entryId, ids);
    }

    @Override
    public SyncSpec getEntry(String token, boolean force) {
        return commentStore.getEntry(token, force);
    }

    @Override
    public Cursor queryCommentDocuments(String commentId, String[] projection) {
        return commentStore.queryCommentDocuments(commentId, projection);
    }

    /**
     * Detaches the provider observer once the last global observer leaves. This way
     * registerGlobalObserver's empty check re-attaches it for the next first observer.
     */
    @Override
    public void unregisterGlobalObserver(DataSetObserver observer) {
        listObservable.unregisterObserver(observer);
        if (!listObservable.hasObservers()) {
            resolver.unregisterContentObserver(listObserver);
        }
    }

    /**
     * filterProperty binds to content_widget_content_id and filterValue binds to
     * content_widget_id, so at most the rows of one widget of one content are returned.
     */
    @Override
    public Cursor queryFiltered(String filterProperty, String filterValue, String[] projection) {
        return resolver.query(
            ContentWidgetsTable.contentWidgetsUri,
            projection,
            "content_widget_content_id = ? AND content_widget_id = ? ",
            new String[]{filterProperty, filterValue},
            null
        );
    }

    @Override
    public void registerObserver(String entryId, DataSetObserver observer) {
        commentStore.registerObserver(entryId, observer);
    }

    /**
     * Unknown content ids are a no-op. When the last observer for an id is removed, the
     * observable, the stored ContentObserver and its resolver registration are all dropped, so a
     * later registerLikeObserver starts from scratch.
     */
    public void unregisterLikeObserver(String contentId, DataSetObserver observer) {
        CommentDataSetObservable observable = likeObservables.get(contentId);
        if (observable != null) {
            observable.unregisterObserver(observer);
            if (!observable.hasObservers()) {
                likeObservables.remove(contentId);
                ContentObserver contentObserver = likeContentObservers.get(contentId);
                if (contentObserver != null) {
                    resolver.unregisterContentObserver(contentObserver);
                    likeContentObservers.remove(contentId);
                }
            }
        }
    }

    /**
     * The first observer for a content id creates the observable and registers a ContentObserver
     * on exactly that content row, without descendants. Later observers for the same id only join
     * the existing observable.
     */
    public void registerLikeObserver(String contentId, DataSetObserver observer) {
        CommentDataSetObservable observable = likeObservables.get(contentId);
        if (observable == null) {
            observable = new CommentDataSetObservable();
            likeObservables.put(contentId, observable);
            ContentObserver contentObserver = createLikeObserver(contentId);
            likeContentObservers.put(contentId, contentObserver);
            resolver.registerContentObserver(ContentsTable.uriForId(contentId), false, contentObserver);
        }
        observable.registerObserver(observer);
    }

    /**
     * Runs in two stages. Content details are downloaded only when forced or when the cache entry
     * has expired. Comments are then synced whenever CommentStore.getEntry returns a spec; a null
     * spec means there is nothing to fetch. A signed-out session skips both stages.
     */
    @Override
    public void setFlag(String contentId, boolean force) {
        if (session.computeState() instanceof AuthState.SignedOut) {
            return;
        }
        if (force || contentCache.isFileExpired(contentId)) {
            SyncSpec contentSpec = SyncSpec.create(SyncSpec.SyncType.CONTENT_DETAILS);
            contentSpec.setKind(SyncSpec.SyncKind.DOWNLOAD);
            contentSpec.putString("key:contentId", contentId);
            tracker.onRequestEvent(LoadState.requested(LoadState.ContentType.CONTENT_DETAILS, contentId));
            ContentSync.create(context, apiClient, resolver, contentCache, tracker, clock).sync(contentSpec, new SyncResult());
        }
        SyncSpec commentSpec = commentStore.getEntry(contentId, force);
        if (commentSpec != null) {
            tracker.onRequestEvent(LoadState.requested(LoadState.ContentType.COMMENTS, contentId));
            CommentSync.create(context, apiClient, resolver, contentCache, tracker, clock).sync(commentSpec, new SyncResult());
        }
    }

    @Override
    public void unregisterObserver(String entryId, DataSetObserver observer) {
        commentStore.unregisterObserver(entryId, observer);
    }

    /**
     * First page of streams: no cursor and no previously loaded ids.
     */
    @Override
    public StreamResult getSummary() {
        return fetchStreamListPage(null, null);
    }

    /**
     * The emptiness check must come before registering the observer. Otherwise the provider
     * observer would never be attached. It watches the streams URI including descendants.
     */
    @Override
    public void registerGlobalObserver(DataSetObserver observer) {
        if (!listObservable.hasObservers()) {
            resolver.registerContentObserver(StreamsTable.streamsUri, true, listObserver);
        }
        listObservable.registerObserver(observer);
    }

    /**
     * Next page of streams after cursor, excluding the ids already loaded.
     */
    @Override
    public StreamResult queryByIds(String cursor, List<String> ids) {
        return fetchStreamListPage(cursor, ids);
    }

    /**
     * Applies the like locally, calls the API, then either stores the server's copy or restores
     * the previous values. For example, a row with liked false and count 4 liked with true becomes
     * true and 5. On success the response body replaces it through ContentBatchBuilder and the
     * method returns true. On an unsuccessful response or an IOException, the row is written back
     * to false and 4 and it returns false.
     */
    @Override
    public boolean hasPendingChange(String contentId, boolean newLikeState) {
        boolean previousIsLiked = false;
        int previousLikesCount = 0;
        // If no row is found, no local update happens and the later rollback writes the defaults
        // false and 0.
        try (Cursor cursor = resolver.query(ContentsTable.uriForId(contentId), LikeColumns.projection, null, null, null)) {
            if (CursorUtils.moveToFirst(cursor)) {
                previousIsLiked = CursorReader.readBooleanByNameOrDefault(cursor, "content_is_liked", false);
                previousLikesCount = CursorReader.readIntOrDefault(cursor, "content_likes_count", 0);
                // Update the local state right away; it is restored below if the request fails.
                setLikeState(contentId, newLikeState, previousLikesCount + (newLikeState ? 1 : -1));
            }
        }
        try {
            ContentLikeRequest request = new ContentLikeRequest(contentId);
            // True calls likeContent and false calls unlikeContent. Swapping the ternary
            // branches would send the opposite request for the requested state.
            com.calvinor.android.api.ApiResponse<ApiContentResponse> apiResponse = newLikeState ? apiClient.likeContent(request) : apiClient.unlikeContent(request);
            if (apiResponse.isSuccessful()) {
                // The response body, not the local guess, becomes the stored state, so the
                // server's count wins over the plus or minus one adjustment.
                new ContentBatchBuilder(resolver).sync(apiResponse.getBody());
                return true;
            }
            setLikeState(contentId, previousIsLiked, previousLikesCount);
            return false;
        } catch (IOException e) {
            setLikeState(contentId, previousIsLiked, previousLikesCount);
            return false;
        }
    }

    /**
     * Reads the mandatory-read state for a widget through WidgetMandatoryReadSync, whereas
     * queryItem posts the acknowledgement itself.
     */
    @Override
    public MandatoryReadResult queryOne(String organizationId, String contentId, String widgetEntityId) {
        SyncSpec spec = SyncSpec.create(SyncSpec.SyncType.WIDGET_MANDATORY_READ);
        spec.setKind(SyncSpec.SyncKind.DOWNLOAD);
        spec.putString("key:contentId", contentId);
        spec.putString("key:organizationId", organizationId);
        spec.putString("key:widgetId", widgetEntityId);
        return new WidgetMandatoryReadSync(context, apiClient, resolver, contentCache, tracker, clock).sync(spec, new SyncResult());
    }

    /**
     * All streams, in the same order as queryCursor uses for a single stream.
     */
    @Override
    public Cursor queryColumns(String[] projection) {
        return resolver.query(
            StreamsTable.streamsUri,
            projection,
            null,
            null,
            "stream_configuration_priority DESC, stream_configuration_creation_date ASC, stream_configuration_id ASC, stream_configuration_content__position ASC"
        );
    }

    /**
     * Reads one content row with the caller's projection and no extra filter or sort.
     */
    @Override
    public Cursor queryMatching(String contentId, String[] projection) {
        return resolver.query(ContentsTable.uriForId(contentId), projection, null, null, null);
    }

    /**
     * First page of a stream's contents: id is the stream configuration id, with no cursor and no
     * previous ids.
     */
    @Override
    public ContentListResult getItem(String id) {
        return fetchStreamContentPage(id, null, null);
    }

    /**
     * Same download as the first stage of setFlag, without the comment sync. CommentStore calls it
     * with force true after comment changes.
     */
    public void refreshContentDetails(String contentId, boolean force) {
        if (session.computeState() instanceof AuthState.SignedOut) {
            return;
        }
        // Without force, a cache entry that has not expired means no request and no tracker event.
        if (!force && !contentCache.isFileExpired(contentId)) {
            return;
        }
        SyncSpec spec = SyncSpec.create(SyncSpec.SyncType.CONTENT_DETAILS);
        spec.setKind(SyncSpec.SyncKind.DOWNLOAD);
        spec.putString("key:contentId", contentId);
        tracker.onRequestEvent(LoadState.requested(LoadState.ContentType.CONTENT_DETAILS, contentId));
        ContentSync.create(context, apiClient, resolver, contentCache, tracker, clock).sync(spec, new SyncResult());
    }

    /**
     * The methods from here that only call commentStore pass their arguments unchanged and return
     * its result.
     */
    @Override
    public boolean updateEntry(String contentId, String commentId, boolean isMarkedAsRelevant) {
        return commentStore.updateEntry(contentId, commentId, isMarkedAsRelevant);
    }

    /**
     * Fetches data for a video widget through WidgetVideoSync; no signed-in check is made here.
     */
    @Override
    public VideoDataResult getStatus(String videoEntryId, String widgetEntityId) {
        SyncSpec spec = SyncSpec.create(SyncSpec.SyncType.WIDGET_VIDEO);
        spec.setKind(SyncSpec.SyncKind.DOWNLOAD);
        spec.putString("key:contentId", videoEntryId);
        spec.putString("key:widgetId", widgetEntityId);
        return new WidgetVideoSync(context, apiClient, resolver, contentCache, tracker, clock).sync(spec, new SyncResult());
    }

    /**
     * Mirror of unregisterLikeObserver for the stream-keyed registry: removing the last observer
     * drops both map entries and the resolver registration.
     */
    @Override
    public void unwatchTable(String tableName, DataSetObserver observer) {
        CommentDataSetObservable observable = commentObservables.get(tableName);
        if (observable != null) {
            observable.unregisterObserver(observer);
            if (!observable.hasObservers()) {
                commentObservables.remove(tableName);
                ContentObserver contentObserver = commentContentObservers.get(tableName);
                if (contentObserver != null) {
                    resolver.unregisterContentObserver(contentObserver);
                    commentContentObservers.remove(tableName);
                }
            }
        }
    }

    /**
     * Lists a file widget's documents and maps the loader result with
     * SearchResultMapperKt.toResponse. The cursor key is written even when cursor is null, unlike
     * queryPage and queryPaged, which leave it out.
     */
    @Override
    public DocumentListLoadResult fetchAttachment(String query, boolean enablePersistence, int maxResults, String cursor, String widgetEntityId) {
        SyncSpec spec = SyncSpec.create(SyncSpec.SyncType.WIDGET_FILE_LIST);
        spec.setKind(SyncSpec.SyncKind.DOWNLOAD);
        spec.putString("key:contentId", query);
        spec.putString("key:widgetId", widgetEntityId);
        spec.putString("key:lang", languageProvider.getCurrentLanguage());
        spec.putBoolean("key:enablePersistence", enablePersistence);
        spec.putInteger("key:maxResults", maxResults);
        spec.putString("key:cursor", cursor);
        // WidgetFileListSync takes the resolver after the tracker, a different argument order from
        // the other loaders.
        return SearchResultMapperKt.toResponse(new WidgetFileListSync(this.context, apiClient, contentCache, tracker, resolver, clock).sync(spec, new SyncResult()));
    }

    /**
     * Filtered content query for a widget. The parameters go under keys with other names:
     * googleDriveFolderIds under customContentTypeIds, contentGroupIds under instanceIds,
     * supportedContentTypesOnly under isFeaturedOnly, videoContentTypeOnly under
     * isOnlyFeatureFeeds and searchQuery under metadataIds.
     */
    @Override
    public ContentListResult queryPaged(String folderId, String widgetEntityId, List<String> googleDriveFolderIds, List<String> contentGroupIds, Boolean supportedContentTypesOnly, Boolean videoContentTypeOnly, int pageSize, String searchQuery, String pageToken, List<String> previousContentIds, String sortOrder, List<String> tagIds) {
        List<String> contentTypeStrings = Stream.of(ApiContent.ALLOWED_CONTENT_TYPES).map(ApiContentType.TO_RAW).collect(Collectors.toList());
        SyncSpec spec = SyncSpec.create(SyncSpec.SyncType.CONTENT_QUERY);
        spec.setKind(SyncSpec.SyncKind.DOWNLOAD);
        spec.putString("key:contentId", folderId);
        spec.putStringList("key:contentTypes", contentTypeStrings);
        spec.putStringList("key:customContentTypeIds", googleDriveFolderIds);
        spec.putStringList("key:instanceIds", contentGroupIds);
        spec.putBoolean("key:isFeaturedOnly", supportedContentTypesOnly);
        spec.putString("key:lang", languageProvider.getCurrentLanguage());
        spec.putBoolean("key:isOnlyFeatureFeeds", videoContentTypeOnly);
        spec.putInteger("key:maxResults", pageSize);
        spec.putString("key:metadataIds", searchQuery);
        spec.putStringList("key:previousContentIds", previousContentIds);
        spec.putString("key:sortOrder", sortOrder);
        spec.putStringList("key:tagIds", tagIds);
        spec.putString("key:widgetId", widgetEntityId);
        // As in queryPage, the cursor is sent only after the first page.
        if (pageToken != null) {
            spec.putString("key:cursor", pageToken);
        }
        return ContentListSync.create(context, apiClient, resolver, contentCache, tracker, clock).sync(spec, new SyncResult());
    }

    @Override
    public void setEnabled(String token, boolean enabled) {
        commentStore.setEnabled(token, enabled);
    }

    @Override
    public boolean hasEntry(String commentId, String parentId, boolean liked) {
        return commentStore.hasEntry(commentId, parentId, liked);
    }

    @Override
    public ErrorState createAdapter(CommentQuery query) {
        return commentStore.createAdapter(query);
    }

    @Override
    public MessageState openStore(String commentId, boolean hidden) {
        return commentStore.openStore(commentId, hidden);
    }

    /**
     * Resolves an iframe widget for the given source URL through WidgetIframeSync.
     */
    @Override
    public ApiResult getInfo(String videoId, String widgetId, String source) {
        SyncSpec spec = SyncSpec.create(SyncSpec.SyncType.WIDGET_IFRAME);
        spec.setKind(SyncSpec.SyncKind.DOWNLOAD);
        spec.putString("key:contentId", videoId);
        spec.putString("key:widgetId", widgetId);
        spec.putString("key:url", source);
        return new WidgetIframeSync(context, apiClient, resolver, contentCache, tracker, clock).sync(spec, new SyncResult());
    }

    /**
     * Same shape as fetchAttachment, but for an image gallery widget and mapped with
     * ImageGalleryResultMapperKt. There is no persistence flag, and the cursor is always written.
     */
    @Override
    public DocumentListLoadResult fetchAttachments(String contentId, int maxResults, String cursor, String widgetId) {
        SyncSpec spec = SyncSpec.create(SyncSpec.SyncType.WIDGET_IMAGE_GALLERY);
        spec.setKind(SyncSpec.SyncKind.DOWNLOAD);
        spec.putString("key:contentId", contentId);
        spec.putString("key:widgetId", widgetId);
        spec.putString("key:lang", languageProvider.getCurrentLanguage());
        spec.putInteger("key:maxResults", maxResults);
        spec.putString("key:cursor", cursor);
        return ImageGalleryResultMapperKt.toResponse(new WidgetImageGallerySync(this.context, apiClient, contentCache, tracker, resolver, clock).sync(spec, new SyncResult()));
    }

    /**
     * The provider observer watches StreamsTable.uriForId(tableName) without descendants, so
     * tableName acts as a stream id. Only the first observer for a key creates the registration.
     */
    @Override
    public void watchTable(String tableName, DataSetObserver observer) {
        CommentDataSetObservable observable = commentObservables.get(tableName);
        if (observable == null) {
            observable = new CommentDataSetObservable();
            commentObservables.put(tableName, observable);
            ContentObserver contentObserver = createCommentObserver(tableName);
            commentContentObservers.put(tableName, contentObserver);
            resolver.registerContentObserver(StreamsTable.uriForId(tableName), false, contentObserver);
        }
        observable.registerObserver(observer);
    }

    /**
     * Supplies BaseCommentRepository with the contents-table URIs, columns and update operations
     * it needs, and routes comment changes back to the enclosing repository.
     */
    private final class CommentStore extends BaseCommentRepository {

        CommentStore(AuthenticationRepository authRepository, RestApiService apiClient, ContentResolver resolver, Context context, LanguageProvider languageProvider, ResponseCache contentCache, RequestEventListener tracker, Clock clock, DocumentUploader documentUploader, MediaUploader mediaUploader, LinkResolver linkResolver) {
            super(authRepository, apiClient, resolver, context, languageProvider, contentCache, tracker, clock, documentUploader, mediaUploader, linkResolver);
        }

        /**
         * Comments are addressed through the content's comment-documents URI.
         */
        @Override
        protected Uri getCommentUri(String entityId) {
            return ContentsTable.commentsDocumentsUriForId(entityId);
        }

        /**
         * Returns the content row's stored comment count, or 0 when the row or the value is
         * missing.
         */
        @Override
        protected int getPosition(String entityId) {
            int readIntOrDefault = 0;
            try (Cursor cursor = getContentResolver().query(ContentsTable.uriForId(entityId), CommentCountColumns.projection, null, null, null)) {
                if (CursorUtils.moveToFirst(cursor)) {
                    readIntOrDefault = CursorReader.readIntOrDefault(cursor, "content_comments_count", 0);
                }
            }
            return readIntOrDefault;
        }

        @Override
        protected void notifyCommentChanged(String contentId) {
            // Forces a details download so the content row's counters match the server after a
            // comment change.
            ContentRepository.this.refreshContentDetails(contentId, true);
        }

        /**
         * The sort by content id, then comment id, gives the order that the nested grouping in
         * getRelevantCommentId relies on.
         */
        public Cursor queryCommentRows(String streamId, String[] projection) {
            return ContentRepository.this.resolver.query(
                ContentsTable.commentsUriForId(streamId),
                projection,
                null,
                null,
                "content_id ASC, comment_id ASC"
            );
        }

        /**
         * Sorted newest comment first within each content, and each comment's documents in their
         * stored position order.
         */
        @Override
        public Cursor rawQuery(String entryId, String[] projection) {
            return ContentRepository.this.resolver.query(
                ContentsTable.commentsDocumentsUriForId(entryId),
                projection,
                null,
                null,
                "content_id ASC, comment_created_at DESC, comment_comment_document__position ASC"
            );
        }

        /**
         * Takes the first content section, then its comment-level section cursor, and keeps only
         * rows whose marked-as-relevant column is true. It reads the comment id from what remains.
         * When the query yields no rows, it returns null.
         */
        @Override
        protected String getRelevantCommentId(String entryId) {
            String commentId = null;
            try (Cursor cursor = queryCommentRows(entryId, CommentColumns.projection)) {
                // All three indexes come from CommentColumns.projection, so each column is present
                // in the cursor.
                final int contentIdIndex = cursor.getColumnIndex("content_id");
                final int commentIdIndex = cursor.getColumnIndex("comment_id");
                int commentMarkedAsRelevantIndex = cursor.getColumnIndex("comment_marked_as_relevant");
                // Rows grouped by content id, then by comment id.
                ColumnCursor columnCursor = new ColumnCursor(cursor, contentIdIndex) {
                    @Override
                    public Cursor getSectionCursor() {
                        return new ColumnCursor(super.getSectionCursor(), commentIdIndex);
                    }
                };
                if (columnCursor.moveToFirst()) {
                    CursorRowSet rowSet = CursorRowSet.of((ColumnCursor) columnCursor.getSectionCursor());
                    rowSet.filter(commentMarkedAsRelevantIndex, CursorFilter.IS_TRUE);
                    commentId = rowSet.getStringAt(commentIdIndex);
                }
            }
            return commentId;
        }

        /**
         * The position value is stored as the content row's comment count, which pairs with
         * getPosition reading the same column.
         */
        @Override
        protected ContentProviderOperation createPositionOperation(String entryId, int position) {
            return ContentProviderOperation.newUpdate(ContentsTable.uriForId(entryId))
                .withValue("content_comments_count", position)
                .build();
        }

        /**
         * Builds a batch update that sets whether the content row has a relevant comment; it is
         * not applied until the caller runs the operation.
         */
        @Override
        protected ContentProviderOperation createDocumentFlagOperation(String entryId, boolean enabled) {
            return ContentProviderOperation.newUpdate(ContentsTable.uriForId(entryId))
                .withValue("content_has_relevant_comment", enabled)
                .build();
        }
    }

    /**
     * Interface fields are implicitly public static final, so each projection is a single shared
     * array.
     */
    private interface LikeColumns {
        String[] projection = new String[]{"content_is_liked", "content_likes_count"};
    }

    private interface CommentColumns {
        String[] projection = new String[]{"content_id", "comment_id", "comment_marked_as_relevant"};
    }

    private interface CommentCountColumns {
        String[] projection = new String[]{"content_comments_count"};
    }
}
