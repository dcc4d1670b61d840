/*
 * Manages community posts by combining REST calls with the local content provider. Reads query
 * post rows and filter them to known post types. List and detail refreshes build a SyncSpec,
 * report a requested LoadState to the listener, then run a sync loader on the calling thread.
 * Votes and likes are written locally first and restored if the server call fails, while deletes,
 * pins and saves touch local rows only after the server succeeds. Comment work is delegated to an
 * inner repository that stores comment counts and relevance flags on the post row. Per-post change
 * observers live in two maps keyed by post id.
 */
package com.calvinor.android.features.community.data;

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
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.clarins.inside.android.R;
import com.calvinor.android.api.ApiResponse;
import com.calvinor.android.api.RestApiService;
import com.calvinor.android.comment.model.CommentQuery;
import com.calvinor.android.cache.store.BaseCommentRepository;
import com.calvinor.android.cache.store.CacheStore;
import com.calvinor.android.common2.CommentResult;
import com.calvinor.android.common2.ErrorState;
import com.calvinor.android.common2.LocalizedString;
import com.calvinor.android.common2.MessageState;
import com.calvinor.android.common2.PostListResult;
import com.calvinor.android.common2.PostResult;
import com.calvinor.android.content.Clock;
import com.calvinor.android.cursor.ColumnCursor;
import com.calvinor.android.cursor.CommentContentObserver;
import com.calvinor.android.cursor.CommentDataSetObservable;
import com.calvinor.android.cursor.ContentValuesPutters;
import com.calvinor.android.cursor.CursorReader;
import com.calvinor.android.cursor.CursorRowSet;
import com.calvinor.android.cursor.CursorUtils;
import com.calvinor.android.cursor.SelectionBuilder;
import com.calvinor.android.database.filter.CursorFilter;
import com.calvinor.android.features.attachment.model.Link;
import com.calvinor.android.features.attachment.model.LocalizedDocument;
import com.calvinor.android.features.attachment.model.UploadMediaException;
import com.calvinor.android.features.attachment.domain.DocumentUploader;
import com.calvinor.android.features.attachment.domain.LinkResolver;
import com.calvinor.android.features.attachment.domain.MediaUploader;
import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.authentication.model.AuthState;
import com.calvinor.android.features.community.interactor.PostStore;
import com.calvinor.android.features.community.local.ApiViolationMessages;
import com.calvinor.android.features.community.post.CommunityFilterQuery;
import com.calvinor.android.features.community.post.PostQuery;
import com.calvinor.android.features.community.post.PostType;
import com.calvinor.android.features.community.post.VoteDirection;
import com.calvinor.android.features.community.post.mapper.PostTypeMapper;
import com.calvinor.android.features.community.post.mapper.ApiPostVoteMapper;
import com.calvinor.android.http.model.ApiLink;
import com.calvinor.android.http.model.ApiLocalizedDocument;
import com.calvinor.android.http.model.ApiPostScore;
import com.calvinor.android.http.model.Direction;
import com.calvinor.android.http.model.request.FieldSelection;
import com.calvinor.android.http.model.request.PostDeleteRequest;
import com.calvinor.android.http.model.request.PostLikeRequest;
import com.calvinor.android.http.model.request.PostListRequest;
import com.calvinor.android.http.model.request.PostPinRequest;
import com.calvinor.android.http.model.request.PostSaveRequest;
import com.calvinor.android.http.model.request.PostVoteRequest;
import com.calvinor.android.http.model.response.ApiErrorResponse;
import com.calvinor.android.http.model.response.ApiErrorViolations;
import com.calvinor.android.http.model.response.ApiPostListResponse;
import com.calvinor.android.http.model.response.ApiPostResponse;
import com.calvinor.android.provider.tables.CommunitiesTable;
import com.calvinor.android.provider.tables.PostsTable;
import com.calvinor.android.repository.RequestEventListener;
import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.cache.SyncSpec;
import com.calvinor.android.sync.batch.PostSyncBuilder;
import com.calvinor.android.sync.loaders.CommentSync;
import com.calvinor.android.sync.loaders.PostListSync;
import com.calvinor.android.sync.loaders.PostSync;
import com.calvinor.android.usecase.LoadState;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.util.OwnerCrashReporter;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.date.Instant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

public final class PostRepository implements CommunityDataStore {

    /**
     * One ordering passed unchanged to both the direct list request and the list sync spec, so
     * both paths ask the server for the same ordering.
     */
    private static final List<String> SORT_ORDER = Arrays.asList(
        "-lastSharedAt",
        "-publicationDate"
    );

    /**
     * Restricts post queries to rows whose post_type is one of the known PostType values, mapped
     * to their raw API form. Rows of any other type are filtered out of queryPost and queryPostWithDocuments.
     */
    private static final String postTypeSelection = SelectionBuilder.inClause(
        "post_type",
        Stream
            .of(PostType.getAll())
            .map(PostTypeMapper.apiPostTypeConverter)
            .map(com.calvinor.android.http.model.PostType.TO_RAW)
            .collect(Collectors.toList())
    );
    /**
     * Both pinned selections compare against the integer form of true, so a row counts as pinned
     * only when post_is_pinned holds exactly that value; under SQL rules a NULL column matches
     * neither selection.
     */
    private static final String notPinnedSelection = "post_is_pinned != " + SelectionBuilder.booleanToInt(Boolean.TRUE);
    private static final String pinnedSelection = "post_is_pinned = " + SelectionBuilder.booleanToInt(Boolean.TRUE);

    /**
     * One observable per post id that has at least one registered DataSetObserver; an entry is
     * created on the first registration and removed when its last observer unregisters.
     */
    private final Map<String, CommentDataSetObservable> observables;
    /**
     * Holds the ContentObserver registered for each post id, always under the same keys as
     * observables, so unregistering can find and release it.
     */
    private final Map<String, ContentObserver> contentObservers;

    private final AuthenticationRepository sessionManager;
    private final RestApiService apiService;
    private final ContentResolver contentResolver;
    private final Context context;
    private final LanguageProvider languageProvider;
    private final ResponseCache syncHelper;
    private final Clock syncContext;
    private final RequestEventListener syncScheduler;
    private final LinkResolver linkFactory;
    private final MediaUploader imageUploader;
    private final DocumentUploader uploadMediaHandler;
    /**
     * Inner CommentRepository built in the constructor from the same collaborators; the comment
     * methods of this class forward to it.
     */
    private final CacheStore commentRepository;
    /**
     * Holds per-post last-update counters that createAdapter bumps after a new comment is created.
     */
    private final PostStore commentCounter;

    /**
     * Builds the inner comment repository last, using the same service, resolver, sync and upload
     * objects stored in the fields, so both share one cache and one request listener.
     */
    public PostRepository(
        AuthenticationRepository sessionManager,
        RestApiService apiService,
        ContentResolver contentResolver,
        Context context,
        LanguageProvider languageProvider,
        ResponseCache syncHelper,
        LinkResolver linkFactory,
        RequestEventListener syncScheduler,
        Clock syncContext,
        DocumentUploader uploadHandler,
        MediaUploader imageUploader,
        PostStore commentCounter
    ) {
        new ArrayMap<>();
        new ArrayMap<>();
        this.observables = new ArrayMap<>();
        this.contentObservers = new ArrayMap<>();
        this.sessionManager = sessionManager;
        this.apiService = apiService;
        this.contentResolver = contentResolver;
        this.context = context;
        this.languageProvider = languageProvider;
        this.syncHelper = syncHelper;
        this.linkFactory = linkFactory;
        this.syncScheduler = syncScheduler;
        this.syncContext = syncContext;
        this.uploadMediaHandler = uploadHandler;
        this.imageUploader = imageUploader;
        this.commentCounter = commentCounter;
        this.commentRepository =
            new CommentRepository(
                sessionManager,
                apiService,
                contentResolver,
                context,
                languageProvider,
                syncHelper,
                syncScheduler,
                syncContext,
                uploadHandler,
                imageUploader,
                linkFactory
            );
    }

    /**
     * Takes the user's previous vote out of the total and adds the new one; for example a total of
     * 5 with a previous vote value of 1 and a new value of -1 gives 5 - 1 + (-1) = 3, and no
     * previous vote counts as 0.
     */
    private ApiPostScore computeUpdatedScore(Direction newDirection, Direction currentDirection, ApiPostScore currentScore) {
        final int currentValue;
        if (currentDirection != null) {
            currentValue = currentDirection.getValue();
        } else {
            currentValue = 0;
        }
        final ApiPostScore.Builder scoreBuilder = currentScore.toBuilder();
        scoreBuilder.setTotal((currentScore.getTotal() - currentValue) + newDirection.getValue());
        return scoreBuilder.build();
    }

    /**
     * The handler is bound to the main looper, so onChange and the resulting dispatch run on the
     * main thread.
     */
    private ContentObserver createObserver(final String postId) {
        return new CommentContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // The observable is looked up when the change arrives, not captured, so a post
                // whose observers were all removed gets no dispatch.
                final CommentDataSetObservable dataSetObservable = observables.get(postId);
                if (dataSetObservable != null) {
                    dataSetObservable.dispatchChange();
                }
            }
        };
    }

    /**
     * Returns the instance id from the cached community row, or null when that community has no
     * local row; the cursor is closed by try-with-resources on every path.
     */
    private String findCommunityInstanceId(String id) {
        try (Cursor cursor = contentResolver.query(CommunitiesTable.uriForId(id), CommunityColumns.PROJECTION, null, null, null)) {
            if (CursorUtils.moveToFirst(cursor)) {
                return CursorReader.readString(cursor, "community_instance_id");
            }
        }
        return null;
    }

    /**
     * A nonzero post_sync_insert_state marks a post whose local insert is still pending; a missing
     * row, a missing value (read as 0) or a row filtered out by post type all count as not
     * syncing.
     */
    private boolean isPostSyncing(String id) {
        try (Cursor cursor = queryPost(id, PostSyncColumns.PROJECTION)) {
            if (CursorUtils.moveToFirst(cursor)) {
                final int syncState = CursorReader.readIntOrDefault(cursor, "post_sync_insert_state", 0);
                return syncState != 0;
            }
        }
        return false;
    }

    /**
     * Fetches one page of up to 30 posts straight from the API and returns it without writing it
     * to the content provider, unlike requestPostList which goes through a sync loader.
     */
    private PostListResult fetchPostPage(CommunityFilterQuery query, String cursor) {
        final String id = query.getCommunityId();
        final String keywords = query.getKeyword();
        final List<String> types = query.getPostTypes();
        final List<String> tagIds = query.getTagIds();
        // Uses the first language in the provider's list; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        final String language = languageProvider.getLanguages().get(0);

        final ApiPostListResponse response;
        final PostListRequest.Builder listBuilder = PostListRequest.newBuilder();
        listBuilder.setCommunityId(id);
        listBuilder.setCursor(cursor);
        listBuilder.setMaxResults(30);
        listBuilder.setKeyword(keywords);
        listBuilder.setLang(language);
        listBuilder.setPostTypes(types);
        listBuilder.setSortOrder(SORT_ORDER);
        listBuilder.setTagIds(tagIds);
        // The relevant-comment filter is set only when the query carries a value, so a null leaves
        // it out of the request.
        if (query.getHasRelevantComment() != null) {
            listBuilder.setHasRelevantComment(query.getHasRelevantComment());
        }
        String errorMessage;
        try {
            // A non-successful response gives the server's error message, and an IOException gives
            // the network error string; both fall through to the error result below.
            final ApiResponse<ApiPostListResponse> apiResponse = apiService.getPostList(listBuilder.build(), ApiPostListResponse.FIELDS);
            if (apiResponse.isSuccessful()) {
                response = apiResponse.body();
                return new PostListResult.Success(response);
            } else {
                errorMessage = apiResponse.getErrorMessage(context);
            }
        } catch (IOException e) {
            errorMessage = context.getString(R.string.ui_error_network);
        }

        // An empty or null message, for example one the error body could not supply, is replaced
        // by the generic client error string.
        String fixedMessage =
            TextUtils.isEmpty(errorMessage) ? context.getString(R.string.ui_error_genericClient) : errorMessage;
        return new PostListResult.Error(fixedMessage);
    }

    /**
     * Downloads a post list through PostListSync, which stores the results locally; a signed-out
     * user gets an error at once and no LoadState is reported.
     */
    private PostListResult requestPostList(
        String id,
        String cursor,
        List<String> postIds,
        boolean pinned
    ) {
        final SyncSpec syncSpec;
        if (sessionManager.computeState() instanceof AuthState.SignedOut) {
            return new PostListResult.Error("User not connected");
        } else {
            // Pinned and regular lists use different sync types and page sizes: 10 results for
            // pinned, 30 otherwise.
            SyncSpec.SyncType syncType = pinned ? SyncSpec.SyncType.POST_LIST_PINNED : SyncSpec.SyncType.POST_LIST;
            syncSpec = SyncSpec.create(syncType);
            syncSpec.setKind(SyncSpec.SyncKind.DOWNLOAD);
            syncSpec.putString("key:communityId", id);
            syncSpec.putString("key:lang", languageProvider.getCurrentLanguage());
            syncSpec.putInteger("key:maxResults", pinned ? 10 : 30);
            syncSpec.putStringList("key:sortOrder", SORT_ORDER);
            // The cursor is added only when paging, so a null cursor requests the first page.
            if (cursor != null) {
                syncSpec.putString("key:cursor", cursor);
            }
            // The post id filter is added only for a non-empty list, so null and empty both mean
            // no filter.
            if (!CollectionUtils.isEmpty(postIds)) {
                syncSpec.putStringList("key:postIds", postIds);
            }
        }

        // The requested state is reported before the loader runs, so listeners see the load start
        // before any rows change.
        syncScheduler.onRequestEvent(LoadState.requested(pinned ? LoadState.ContentType.POST_LIST_PINNED : LoadState.ContentType.POST_LIST));
        final PostListSync loader = PostListSync.create(context, apiService, contentResolver, syncHelper, syncScheduler, syncContext);
        // Runs synchronously on the calling thread with a fresh SyncResult that is not read
        // afterwards; the loader's return value is the result.
        return loader.sync(syncSpec, new SyncResult());
    }

    /**
     * Writes the like flag and count to the single post row; updateFlag uses it both for the
     * optimistic change and for restoring the old values.
     */
    private void updateLikeState(String postId, boolean liked, int likesCount) {
        final ContentValues currentValues = new ContentValues();
        ContentValuesPutters.putBoolean(currentValues, "post_is_liked", liked);
        currentValues.put("post_likes_count", likesCount);
        contentResolver.update(PostsTable.uriForId(postId), currentValues, null, null);
    }

    /**
     * Writes score and user vote to the single post row; updateVote uses it both to apply the new
     * vote and to restore the previous one.
     */
    private void updateVoteAndScore(String postId, Direction vote, ApiPostScore score) {
        final ContentValues currentValues = new ContentValues();
        ContentValuesPutters.putApiPostScore(currentValues, "post_score", score);
        ContentValuesPutters.putApiPostUserVote(currentValues, "post_user_vote", vote);
        contentResolver.update(PostsTable.uriForId(postId), currentValues, null, null);
    }

    /**
     * Returns the post joined with its documents in document position order, limited by the same
     * post type selection as queryPost.
     */
    @Override
    public Cursor queryPostWithDocuments(String postId, String[] projection) {
        return contentResolver.query(
            PostsTable.documentsUriForId(postId),
            projection,
            postTypeSelection,
            null,
            "post_post_document__position ASC"
        );
    }

    @Override
    public Cursor rawQuery(String postId, String[] projection) {
        return commentRepository.rawQuery(postId, projection);
    }

    /**
     * Runs the pinned list sync with the given id as the community id, no cursor and no post id
     * filter, so it asks for at most 10 pinned posts.
     */
    @Override
    public PostListResult observeById(String postId) {
        return requestPostList(postId, null, null, true);
    }

    @Override
    public SyncSpec getEntry(String id, boolean useCache) {
        return commentRepository.getEntry(id, useCache);
    }

    @Override
    public PostListResult observeComments(String postId, String cursor, List<String> sortOrder) {
        return requestPostList(postId, cursor, sortOrder, false);
    }

    @Override
    public Cursor queryCommentDocuments(final String commentId, String[] projection) {
        return commentRepository.queryCommentDocuments(commentId, projection);
    }

    /**
     * Direct API page fetch for a filter query at the given cursor; observeQuery is the same call
     * for the first page.
     */
    @Override
    public PostListResult observeVotes(CommunityFilterQuery query, String cursor) {
        return fetchPostPage(query, cursor);
    }

    @Override
    public void registerObserver(String postId, DataSetObserver observer) {
        commentRepository.registerObserver(postId, observer);
    }

    @Override
    public void unregisterObserver(String postId, DataSetObserver observer) {
        commentRepository.unregisterObserver(postId, observer);
    }

    /**
     * Removing the last observer for a post drops its observable, unregisters its content observer
     * and removes both map entries, so a later registration starts fresh; an unknown post id is
     * ignored.
     */
    @Override
    public void unregisterPostObserver(String postId, DataSetObserver observer) {
        final CommentDataSetObservable dataSetObservable = observables.get(postId);
        if (dataSetObservable != null) {
            dataSetObservable.unregisterObserver(observer);
            if (!dataSetObservable.hasObservers()) {
                // Cleanup
                observables.remove(postId);

                final ContentObserver contentObserver = contentObservers.get(postId);
                if (contentObserver != null) {
                    contentResolver.unregisterContentObserver(contentObserver);
                    contentObservers.remove(postId);
                }
            }
        }
    }

    /**
     * The first observer for a post creates the observable and a content observer on that post's
     * row uri; later observers only join the existing observable.
     */
    @Override
    public void registerPostObserver(String postId, DataSetObserver observer) {
        CommentDataSetObservable dataSetObservable = observables.get(postId);
        if (dataSetObservable == null) {
            dataSetObservable = new CommentDataSetObservable();
            observables.put(postId, dataSetObservable);

            final ContentObserver contentObserver = createObserver(postId);
            contentObservers.put(postId, contentObserver);
            // With notifyForDescendants set to false, changes to descendant uris such as the
            // post's comment or document uris do not trigger this observer.
            contentResolver.registerContentObserver(PostsTable.uriForId(postId), false, contentObserver);
        }
        dataSetObservable.registerObserver(observer);
    }

    /**
     * Applies the vote optimistically: the new score and vote are written locally before the API
     * call and reverted if it fails.
     */
    @Override
    public MessageState updateVote(String aPostId, VoteDirection direction) {
        final Direction newDirection = ApiPostVoteMapper.toApiPostVote(direction);
        Direction currentDirection = null;
        ApiPostScore currentScore = null;
        // When the post row is missing nothing is written locally, and currentDirection and
        // currentScore stay null.
        try (Cursor cursor = contentResolver.query(PostsTable.uriForId(aPostId), PostScoreColumns.PROJECTION, null, null, null)) {
            if (CursorUtils.moveToFirst(cursor)) {
                currentDirection = CursorReader.readDirection(cursor, "post_user_vote");
                currentScore = CursorReader.readPostScore(cursor, "post_score");
                // For example a stored total of 10 with no previous vote and a new vote value of 1
                // stores 11 before the request is sent.
                final ApiPostScore newScore = computeUpdatedScore(newDirection, currentDirection, currentScore);
                updateVoteAndScore(aPostId, newDirection, newScore);
            }
        }
        // Returns an empty message on success; the locally written vote and score are kept as they
        // are, since the response body is not applied.
        try {
            final PostVoteRequest apiRequest = new PostVoteRequest(aPostId, newDirection);

            ApiResponse<ApiPostResponse> response = apiService.votePost(apiRequest);
            if (response.isSuccessful()) {
                return MessageState.EmptyMessage.INSTANCE;
            } else {
                // Restores exactly the values read before the change, so the row goes back to its
                // previous vote and total.
                updateVoteAndScore(aPostId, currentDirection, currentScore);
                final String errorMessage = response.getErrorMessage(context);
                return new MessageState.ErrorMessage(errorMessage);
            }
        } catch (IOException e) {
            // Vote has failed, let's revert the changes locally
            updateVoteAndScore(aPostId, currentDirection, currentScore);
            return new MessageState.ErrorMessage(context.getString(R.string.ui_post_save_errorNetwork));
        }
    }

    /**
     * The local row is deleted only after the server confirms the delete; on failure the row stays
     * and the server message is formatted into the delete error string.
     */
    @Override
    public MessageState removePost(String id) {
        try {
            final PostDeleteRequest apiRequest = new PostDeleteRequest(id);
            final ApiResponse<Unit> response = apiService.deletePost(apiRequest);
            if (response.isSuccessful()) {
                contentResolver.delete(PostsTable.uriForId(id), null, null);
                return MessageState.EmptyMessage.INSTANCE;
            } else {
                final String errorMessage = response.getErrorMessage(context);
                return new MessageState.ErrorMessage(context.getString(R.string.ui_post_details_errorDeletePost, errorMessage));
            }
        } catch (IOException e) {
            return new MessageState.ErrorMessage(context.getString(R.string.ui_post_details_errorNetworkDeletePost));
        }
    }

    /**
     * Like or unlike with an optimistic local update; the count is changed by one before the
     * request and both flag and count are restored if the request fails.
     */
    @Override
    public MessageState updateFlag(String postId, boolean liked) {
        boolean oldLiked = false;
        int oldLikesCount = 0;
        try (Cursor cursor = contentResolver.query(PostsTable.uriForId(postId), PostLikeColumns.PROJECTION, null, null, null)) {
            if (CursorUtils.moveToFirst(cursor)) {
                oldLiked = CursorReader.readBooleanByNameOrDefault(cursor, "post_is_liked", false);
                oldLikesCount = CursorReader.readIntOrDefault(cursor, "post_likes_count", 0);
                // For example a stored count of 4 becomes 5 when liked is true and 3 when it is
                // false, whatever the stored flag was; the old values are kept for reverting.
                updateLikeState(postId, liked, oldLikesCount + (liked ? 1 : -1));
            }
        }
        try {
            final PostLikeRequest apiRequest = new PostLikeRequest(postId);
            final ApiResponse<ApiPostResponse> result;
            // The liked flag picks the endpoint; both send the same request holding only the post
            // id.
            if (liked) {
                result = apiService.likePost(apiRequest, ApiPostResponse.FIELDS);
            } else {
                result = apiService.unlikePost(apiRequest, ApiPostResponse.FIELDS);
            }
            if (result.isSuccessful()) {
                return MessageState.EmptyMessage.INSTANCE;
            } else {
                // Operation has failed, let's revert the changes locally
                updateLikeState(postId, oldLiked, oldLikesCount);
                return new MessageState.ErrorMessage(result.getErrorMessage(context));
            }
        } catch (IOException e) {
            // Operation has failed, let's revert the changes locally
            updateLikeState(postId, oldLiked, oldLikesCount);
            return new MessageState.ErrorMessage(context.getString(R.string.ui_post_save_errorNetwork));
        }
    }

    /**
     * Queries one post row, limited to rows with a known post type; isPostSyncing uses it as well.
     */
    public Cursor queryPost(String id, String[] projection) {
        return contentResolver.query(PostsTable.uriForId(id), projection, postTypeSelection, null, null);
    }


    /**
     * Saves a post by creating or updating it on the server: checks the session, uploads files
     * then images, resolves links, builds the request and field selection, calls the API and on
     * success writes the returned post locally.
     */
    @Override
    public PostResult createLoader(PostQuery query) {
        final AuthState authState = sessionManager.computeState();
        if (authState instanceof AuthState.SignedOut) {
            OwnerCrashReporter.logMessage("Trying to save a post without a current account");
            return new PostResult.Error(context.getString(R.string.ui_error_unauthenticated));
        }
        // Relies on every state other than SignedOut being AuthState.Authenticated; the
        // organization id is sent as the customer id.
        final String customerId = ((AuthState.Authenticated) authState).getOwner().getOrganization().getId();

        final String id = query.getId();
        final String communityId = query.getCommunityId();
        // Null when the community has no local row; the null is passed through to the request
        // unchanged.
        final String instanceId = findCommunityInstanceId(communityId);
        final List<LocalizedDocument.FileDocument> files = query.getFiles();
        final List<LocalizedDocument.FileDocument> images = query.getImages();
        final List<ApiLocalizedDocument> fileDocuments;
        try {
            // A failed file upload stops the save before images are uploaded and before any save
            // request is sent.
            fileDocuments = uploadMediaHandler.toLocalizedDocuments(files);
        } catch (UploadMediaException e) {
            return new PostResult.Error(context.getString(R.string.ui_post_save_errorUploadFiles));
        }
        final List<PostSaveRequest.Document> fileRequests = Stream
            .of(fileDocuments)
            .map(PostSaveRequest.Document.GET_FROM_API_LOCALIZED_DOCUMENT_FUNCTION)
            .collect(Collectors.toList());

        final List<ApiLocalizedDocument> imageDocuments;
        try {
            // Images are uploaded only after all files succeed; a failure here returns the image
            // upload error and sends no save request.
            imageDocuments = imageUploader.toLocalizedDocuments(images);
        } catch (UploadMediaException e) {
            return new PostResult.Error(context.getString(R.string.ui_post_save_errorUploadImages));
        }
        final List<PostSaveRequest.Document> imageRequests = Stream
            .of(imageDocuments)
            .map(PostSaveRequest.Document.GET_FROM_API_LOCALIZED_DOCUMENT_FUNCTION)
            .collect(Collectors.toList());

        Link link = query.getLink();
        final List<ApiLink> links;
        // Each bare URL is keyed by language; for example entries for "en" and "fr" add two
        // resolved links with lang set to "en" and "fr", and any URL that fails to resolve aborts
        // the whole save.
        if (link != null) {
            final Map<String, String> bareUrlMap = link.getBareUrls();
            if (!bareUrlMap.isEmpty()) {
                final Link.Builder witWebResourcesBuilder = link.toBuilder();
                final Set<Map.Entry<String, String>> entries = bareUrlMap.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    final ApiLink resolvedLink = linkFactory.resolveLink(entry.getValue());
                    if (resolvedLink != null) {
                        final ApiLink.Builder resolvedLinkBuilder = resolvedLink.toBuilder();
                        resolvedLinkBuilder.setLang(entry.getKey());
                        witWebResourcesBuilder.addLink(resolvedLinkBuilder.build());
                    } else {
                        return new PostResult.Error(context.getString(R.string.ui_post_save_errorUploadLink));
                    }
                }
                link = witWebResourcesBuilder.build();
            }
            // Without a link the links stay null, which in create mode leaves links out of the
            // request and field selection.
            links = link.toApiLinks();
        } else {
            links = null;
        }


        final PostSaveRequest.Builder requestBuilder = PostSaveRequest.builder();
        requestBuilder.setCommunityId(communityId);
        requestBuilder.setCustomerId(customerId);
        requestBuilder.setInstanceId(instanceId);
        requestBuilder.setPostId(id);
        requestBuilder.setType(PostTypeMapper.toApiPostType(query.getType()));

        // These five fields are always selected; each optional field below adds its own element
        // when it is sent, telling the server which fields the request carries.
        final FieldSelection.Builder selectionBuilder = FieldSelection.builder();
        selectionBuilder.addElement("externalKey");
        selectionBuilder.addElement("customer");
        selectionBuilder.addElement("instance");
        selectionBuilder.addElement("id");
        selectionBuilder.addElement("postType");

        // A non-empty post id means update mode, where every optional field is sent and selected
        // even when its value is null; a null or empty id creates a post with only the non-null
        // fields.
        final boolean updateMode = !TextUtils.isEmpty(id);

        // When only one of title and content has a translation for the current language,
        // both are rebuilt from their resolved texts for that language
        LocalizedString title = query.getTitle();
        LocalizedString content = query.getContent();
        // For example, when the title has a translation for the current language and the content
        // has none, the flags differ and both are rebuilt; when both have it or both lack it, they
        // are left unchanged, and empty resolved texts also leave them unchanged.
        if (updateMode && title != null && content != null) {
            final String titleString = title.resolve(languageProvider);
            final String contentString = content.resolve(languageProvider);
            final String lang = languageProvider.getCurrentLanguage();
            if (!TextUtils.isEmpty(titleString) && !TextUtils.isEmpty(contentString)) {
                if (title.hasTranslation(lang) != content.hasTranslation(lang)) {
                    LocalizedString.Builder titleBuilder = LocalizedString.builder();
                    titleBuilder.addTextForLanguage(languageProvider, titleString);
                    title = titleBuilder.build();
                    LocalizedString.Builder contentBuilder = LocalizedString.builder();
                    contentBuilder.addTextForLanguage(languageProvider, contentString);
                    content = contentBuilder.build();
                }
            }
        }

        // In create mode a null content is left out of both request and selection; in update mode
        // it is always included.
        if (updateMode || content != null) {
            requestBuilder.setContent(content);
            selectionBuilder.addElement("content");
        }
        Instant eventEnd = query.getEventEnd();
        if (updateMode || eventEnd != null) {
            // Event dates are kept only for EVENT posts; for other types the date is sent as null
            // whenever the field is included, for example in every update.
            if (query.getType() == PostType.EVENT) {
                requestBuilder.setEventEndDate(eventEnd);
            } else {
                requestBuilder.setEventEndDate(null);
            }
            selectionBuilder.addElement("eventEndDate");
        }
        Instant eventStart = query.getEventStart();
        if (updateMode || eventStart != null) {
            if (query.getType() == PostType.EVENT) {
                requestBuilder.setEventStartDate(eventStart);
            } else {
                requestBuilder.setEventStartDate(null);
            }
            selectionBuilder.addElement("eventStartDate");
        }
        if (updateMode || links != null) {
            requestBuilder.setLinks(links);
            selectionBuilder.addElement("links");
        }

        List<String> mentions = query.getMentions();
        if (updateMode || mentions != null) {
            requestBuilder.setMentions(mentions);
            selectionBuilder.addElement("mentions");
        }
        // Files and images use the document lists built from the upload results, so they carry the
        // uploaded forms rather than the query's local files.
        if (updateMode || fileRequests != null) {
            requestBuilder.setFiles(fileRequests);
            selectionBuilder.addElement("files");
        }
        if (updateMode || imageRequests != null) {
            requestBuilder.setImages(imageRequests);
            selectionBuilder.addElement("images");
        }
        String statusId = query.getStatusId();
        if (updateMode || statusId != null) {
            // A status id is kept only for IDEA posts; other types send null whenever the field is
            // included.
            if (query.getType() == PostType.IDEA) {
                requestBuilder.setStatusId(statusId);
            } else {
                requestBuilder.setStatusId(null);
            }
            selectionBuilder.addElement("postStatus");
        }
        Set<String> tagIds = query.getTagIds();
        if (updateMode || tagIds != null) {
            // The set of tag ids is copied into a list for the request, so its order follows the
            // set's iteration order.
            requestBuilder.setTagIds(new ArrayList<>(tagIds));
            selectionBuilder.addElement("tags");
        }
        if (updateMode || title != null) {
            requestBuilder.setTitle(title);
            selectionBuilder.addElement("title");
        }
        // The version is sent only when updating an existing post.
        if (updateMode) {
            requestBuilder.setVersion(query.getVersion());
            selectionBuilder.addElement("version");
        }
        final PostSaveRequest request = requestBuilder.build();
        final FieldSelection filter = selectionBuilder.build();
        final ApiResponse<ApiPostResponse> response;
        try {
            // An IOException returns the network error at once and nothing is written locally.
            response = apiService.savePost(request, filter, ApiPostResponse.FIELDS);
        } catch (IOException e) {
            return new PostResult.Error(context.getString(R.string.ui_post_save_errorNetwork));
        }
        // The returned post is written to the content provider under the saved community id before
        // the post is returned.
        if (response.isSuccessful()) {
            final ApiPostResponse postResponse = response.body();
            final PostSyncBuilder postSyncBuilder = new PostSyncBuilder(contentResolver);
            postSyncBuilder.applyPostResponseForCommunity(postResponse, communityId);
            return new PostResult.Success(postResponse.getPost());
        } else {
            // The default error formats the server message into the save failure string; when the
            // error body message parses as API violations, a violation message replaces it and the
            // retry button flag is set to true.
            final String errorMessage = response.getErrorMessage(context);
            final int errorFormatId = R.string.ui_post_save_errorSavePost;
            String fixedMessage = context.getString(errorFormatId, errorMessage);
            boolean retryButtonShown = false;
            final ApiErrorResponse errorResponse = response.getErrorBody();
            if (errorResponse != null) {
                final String errorResponseMessage = errorResponse.getMessage();
                if (errorResponseMessage != null) {
                    final ApiErrorViolations messageViolations = ApiViolationMessages.parseApiErrorViolations(
                        errorResponseMessage
                    );
                    if (messageViolations != null) {
                        fixedMessage = ApiViolationMessages.buildPostSaveMessage(messageViolations, context, languageProvider);
                        retryButtonShown = true;
                    }
                }
            }
            return new PostResult.Error(fixedMessage, retryButtonShown);
        }
    }

    @Override
    public boolean updateEntry(String postId, String entryId, boolean ascending) {
        return commentRepository.updateEntry(postId, entryId, ascending);
    }

    /**
     * First page of the regular, non-pinned post list for a community, synced into the content
     * provider, with no post id filter.
     */
    @Override
    public PostListResult observePosts(String communityId) {
        return requestPostList(communityId, null, null, false);
    }

    /**
     * The hidden flag chooses pin when true and unpin when false; the post version travels with
     * the request, and on success the returned post is written locally.
     */
    @Override
    public MessageState updateCommentState(final String postId, final String postVersion, boolean hidden) {
        try {
            final PostPinRequest request = new PostPinRequest(postId, postVersion);
            final ApiResponse<ApiPostResponse> apiResponse;
            if (hidden) {
                apiResponse = apiService.pinPost(request, ApiPostResponse.FIELDS);
            } else {
                apiResponse = apiService.unpinPost(request, ApiPostResponse.FIELDS);
            }
            if (apiResponse.isSuccessful()) {
                final ApiPostResponse postResponse = apiResponse.body();
                final PostSyncBuilder postSyncBuilder = new PostSyncBuilder(contentResolver);
                postSyncBuilder.applyPostResponse(postResponse);
                return MessageState.EmptyMessage.INSTANCE;
            } else {
                // Failure messages depend on the same flag, with the server message formatted into
                // the pin or unpin error string.
                final String errorMessage = apiResponse.getErrorMessage(context);
                if (hidden) {
                    return new MessageState.ErrorMessage(context.getString(R.string.ui_post_details_errorPinPost, errorMessage));
                } else {
                    return new MessageState.ErrorMessage(context.getString(R.string.ui_post_details_errorUnpinPost, errorMessage));
                }
            }
        } catch (IOException e) {
            // Network failures use separate pin and unpin strings that carry no server message.
            if (hidden) {
                return new MessageState.ErrorMessage(context.getString(R.string.ui_post_details_errorNetworkPinPost));
            } else {
                return new MessageState.ErrorMessage(context.getString(R.string.ui_post_details_errorNetworkUnpinPost));
            }
        }
    }

    @Override
    public PostListResult observeQuery(CommunityFilterQuery query) {
        return fetchPostPage(query, null);
    }

    /**
     * Does nothing while the post's local insert is still pending; otherwise forwards to the
     * comment repository.
     */
    @Override
    public void setEnabled(String postId, boolean enabled) {
        if (isPostSyncing(postId)) {
            return;
        }
        commentRepository.setEnabled(postId, enabled);
    }

    @Override
    public boolean hasEntry(String id, String documentType, boolean ignoreSyncState) {
        return commentRepository.hasEntry(id, documentType, ignoreSyncState);
    }

    /**
     * After the comment repository handles the query, a query with no id that ends Idle bumps the
     * stored last-update counter of its content id by one, for example 7 to 8; no counter is
     * created when none exists.
     */
    @Override
    public ErrorState createAdapter(CommentQuery query) {
        ErrorState status = commentRepository.createAdapter(query);
        if (query.getId() == null && status instanceof ErrorState.Idle) {
            final String postId = query.getContentId();
            final Long lastUpdate = commentCounter.getLastUpdate(postId);
            if (lastUpdate != null) {
                commentCounter.setLastUpdate(postId, lastUpdate + 1);
            }
        }
        return status;
    }

    /**
     * Refreshes a single post's details through PostSync on the calling thread; a signed-out user
     * or a post still syncing gets an error result without any LoadState being reported.
     */
    @Override
    public CommentResult findVote(String id) {
        if (sessionManager.computeState() instanceof AuthState.SignedOut) {
            return new CommentResult.Error("Owner not authenticated");
        } else if (isPostSyncing(id)) {
            return new CommentResult.Error("Post is syncing");
        } else {
            final SyncSpec syncSpec = SyncSpec.create(SyncSpec.SyncType.POST_DETAILS);
            syncSpec.setKind(SyncSpec.SyncKind.DOWNLOAD);
            syncSpec.putString("key:postId", id);

            syncScheduler.onRequestEvent(LoadState.requested(LoadState.ContentType.POST_DETAILS, id));

            final PostSync loader = PostSync.create(
                context,
                apiService,
                contentResolver,
                syncHelper,
                syncScheduler,
                syncContext
            );
            return loader.sync(syncSpec, new SyncResult());
        }
    }

    @Override
    public MessageState openStore(final String postId, boolean ascending) {
        return commentRepository.openStore(postId, ascending);
    }

    /**
     * Does nothing when signed out. Post details are synced when hasFocus is true or the post's
     * cache group has expired, then comments are synced if the comment repository returns a spec,
     * which it is asked for with hasFocus as its useCache argument.
     */
    @Override
    public void setHidden(String postId, boolean hasFocus) {
        if (sessionManager.computeState() instanceof AuthState.SignedOut) {
            return;
        }
        if (hasFocus || syncHelper.isGroupExpired(postId)) {
            final SyncSpec syncSpec = SyncSpec.create(SyncSpec.SyncType.POST_DETAILS);
            syncSpec.setKind(SyncSpec.SyncKind.DOWNLOAD);
            syncSpec.putString("key:postId", postId);

            syncScheduler.onRequestEvent(LoadState.requested(LoadState.ContentType.POST_DETAILS, postId));

            final PostSync loader = PostSync.create(
                context,
                apiService,
                contentResolver,
                syncHelper,
                syncScheduler,
                syncContext
            );
            // The details sync result is ignored, and the comment sync below runs even when it
            // fails.
            loader.sync(syncSpec, new SyncResult());
        }

        // A null spec means there is nothing to sync for comments, so no comment LoadState is
        // reported.
        final SyncSpec syncSpec = commentRepository.getEntry(postId, hasFocus);
        if (syncSpec != null) {
            syncScheduler.onRequestEvent(LoadState.requested(LoadState.ContentType.COMMENTS, postId));
            final CommentSync loader = CommentSync.create(
                context,
                apiService,
                contentResolver,
                syncHelper,
                syncScheduler,
                syncContext
            );
            loader.sync(syncSpec, new SyncResult());
        }
    }

    /**
     * Ties the base comment logic to posts: comment counts go to post_comments_count, the
     * relevance flag to post_has_relevant_comment, and comment changes trigger a post details
     * refresh.
     */
    private final class CommentRepository extends BaseCommentRepository {

        CommentRepository(
            AuthenticationRepository sessionManager,
            RestApiService apiService,
            ContentResolver contentResolver,
            Context context,
            LanguageProvider languageProvider,
            ResponseCache syncHelper,
            RequestEventListener syncScheduler,
            Clock syncContext,
            DocumentUploader uploadHandler,
            MediaUploader imageUploader,
            LinkResolver linkFactory
        ) {
            super(sessionManager, apiService, contentResolver, context, languageProvider, syncHelper, syncScheduler, syncContext, uploadHandler, imageUploader, linkFactory);
        }

        /**
         * Comments with their documents, newest comment first, with each comment's documents in
         * position order.
         */
        @Override
        public Cursor rawQuery(String postId, String[] projection) {
            return PostRepository.this.contentResolver.query(
                PostsTable.commentsDocumentsUriForId(postId),
                projection,
                null,
                null,
                "comment_created_at DESC, comment_comment_document__position ASC"
            );
        }

        /**
         * Builds an update of the post row that stores the given position value as its comment
         * count.
         */
        @Override
        protected ContentProviderOperation createPositionOperation(String postId, int position) {
            return ContentProviderOperation
                .newUpdate(PostsTable.uriForId(postId))
                .withValue("post_comments_count", position)
                .build();
        }

        /**
         * Builds an update of the post row that stores the flag as post_has_relevant_comment.
         */
        @Override
        protected ContentProviderOperation createDocumentFlagOperation(String postId, boolean hasDocument) {
            return ContentProviderOperation
                .newUpdate(PostsTable.uriForId(postId))
                .withValue("post_has_relevant_comment", hasDocument)
                .build();
        }

        /**
         * Reads the post's comment summaries, wraps them on the comment id column and filters rows
         * by the marked-as-relevant flag before reading the id; a post with no comment rows
         * returns null.
         */
        @Override
        protected String getRelevantCommentId(String id) {
            try (Cursor cursor = queryCommentSummaries(id, CommentColumns.PROJECTION)) {
                final int commentIdIndex = cursor.getColumnIndex("comment_id");
                final int markedAsRelevantIndex = cursor.getColumnIndex("comment_marked_as_relevant");
                final ColumnCursor singleColumnCursor = new ColumnCursor(cursor, commentIdIndex);
                if (singleColumnCursor.moveToFirst()) {
                    final CursorRowSet cursorRowSet = CursorRowSet.of(singleColumnCursor);
                    cursorRowSet.filter(markedAsRelevantIndex, CursorFilter.IS_TRUE);
                    return cursorRowSet.getStringAt(commentIdIndex);
                }
            }
            return null;
        }

        @Override
        protected Uri getCommentUri(String postId) {
            return PostsTable.commentsDocumentsUriForId(postId);
        }

        /**
         * Returns the stored comment count of the post, or 0 when the row or the value is missing.
         */
        @Override
        protected int getPosition(String id) {
            try (Cursor cursor = getContentResolver().query(PostsTable.uriForId(id), PostCommentColumns.PROJECTION, null, null, null)) {
                if (CursorUtils.moveToFirst(cursor)) {
                    return CursorReader.readIntOrDefault(cursor, "post_comments_count", 0);
                }
            }
            return 0;
        }

        /**
         * Refreshes the post details after a comment change through findVote, whose result is
         * discarded; that call does nothing when signed out or while the post is still syncing.
         */
        @Override
        protected void notifyCommentChanged(String id) {
            PostRepository.this.findVote(id);
        }

        /**
         * Comment rows without documents, used by getRelevantCommentId with the comment
         * projection.
         */
        public Cursor queryCommentSummaries(String postId, String[] projection) {
            return PostRepository.this.contentResolver.query(PostsTable.commentsUriForId(postId), projection, null, null, null);
        }
    }

    /**
     * Each projection lists only the columns its query reads, and these names must match the
     * column names passed to CursorReader in the matching method.
     */
    private interface PostCommentColumns {
        String[] PROJECTION = {
            "post_comments_count"
        };
    }

    private interface CommunityColumns {
        String[] PROJECTION = {
            "community_instance_id"
        };
    }

    /**
     * Read together by updateVote so the previous vote and total can be restored as one pair.
     */
    private interface PostScoreColumns {
        String[] PROJECTION = {
            "post_score",
            "post_user_vote"
        };
    }

    /**
     * Single column read by isPostSyncing.
     */
    private interface PostSyncColumns {
        String[] PROJECTION = {
            "post_sync_insert_state"
        };
    }

    /**
     * Columns whose indexes getRelevantCommentId looks up by name before filtering.
     */
    private interface CommentColumns {
        String[] PROJECTION = {
            "comment_id",
            "comment_marked_as_relevant"
        };
    }

    /**
     * Read together by updateFlag so the like flag and count can be reverted as one pair.
     */
    private interface PostLikeColumns {
        String[] PROJECTION = {
            "post_is_liked",
            "post_likes_count"
        };
    }

}
