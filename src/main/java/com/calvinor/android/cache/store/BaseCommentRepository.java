/*
 * Keeps a local content-provider cache of comments in step with a REST backend, and lets callers
 * sync, observe, like, mark as relevant, save and hide comments. Reads go through
 * queryCommentDocuments and findComment, which rebuild a CommentItem from comment rows joined with
 * their documents. Most user actions follow one pattern: apply a local batch that also sets a bit
 * in the row's sync update mask, call the API synchronously, then either store the server's answer
 * and clear that bit, or write the previous state back with the bit cleared. Observers are grouped
 * per parent id, each group backed by one ContentObserver on the subclass's comment URI.
 * Subclasses supply position bookkeeping, the content's relevant flag, the observed URI and change
 * notification.
 */
package com.calvinor.android.cache.store;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.clarins.inside.android.R;
import com.calvinor.android.api.ApiResponse;
import com.calvinor.android.api.RestApiService;
import com.calvinor.android.comment.model.CommentItem;
import com.calvinor.android.comment.model.CommentMask;
import com.calvinor.android.comment.model.CommentQuery;
import com.calvinor.android.common2.CommentCommentDocument;
import com.calvinor.android.common2.ErrorState;
import com.calvinor.android.common2.LocalizedString;
import com.calvinor.android.common2.MessageState;
import com.calvinor.android.content.Clock;
import com.calvinor.android.cursor.CommentContentObserver;
import com.calvinor.android.cursor.CommentDataSetObservable;
import com.calvinor.android.cursor.ContentValuesPutters;
import com.calvinor.android.cursor.CursorReader;
import com.calvinor.android.cursor.CursorRowSet;
import com.calvinor.android.cursor.CursorUtils;
import com.calvinor.android.database.filter.CursorFilter;
import com.calvinor.android.features.attachment.mapper.ApiConvertersKt;
import com.calvinor.android.features.attachment.model.LocalizedDocument;
import com.calvinor.android.features.attachment.model.Link;
import com.calvinor.android.features.attachment.model.UploadMediaException;
import com.calvinor.android.features.attachment.domain.DocumentUploader;
import com.calvinor.android.features.attachment.domain.LinkResolver;
import com.calvinor.android.features.attachment.domain.MediaUploader;
import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.authentication.model.AuthState;
import com.calvinor.android.features.community.local.ApiViolationMessages;
import com.calvinor.android.http.model.ApiComment;
import com.calvinor.android.http.model.ApiLink;
import com.calvinor.android.http.model.ApiLocalizedDocument;
import com.calvinor.android.http.model.ContentStatus;
import com.calvinor.android.http.model.request.CommentLikeRequest;
import com.calvinor.android.http.model.request.CommentMarkAsRelevantRequest;
import com.calvinor.android.http.model.request.CommentSaveRequest;
import com.calvinor.android.http.model.request.FieldSelection;
import com.calvinor.android.http.model.response.ApiCommentResponse;
import com.calvinor.android.http.model.response.ApiErrorResponse;
import com.calvinor.android.http.model.response.ApiErrorViolations;
import com.calvinor.android.provider.ProviderContract;
import com.calvinor.android.provider.converters.CommentMapper;
import com.calvinor.android.provider.converters.LocalizedDocumentsKt;
import com.calvinor.android.provider.tables.CommentsTable;
import com.calvinor.android.repository.RequestEventListener;
import com.calvinor.android.cache.ResponseCache;
import com.calvinor.android.cache.SyncSpec;
import com.calvinor.android.sync.batch.CommentBatch;
import com.calvinor.android.sync.loaders.CommentSync;
import com.calvinor.android.usecase.LoadState;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.util.ListUtils;
import com.calvinor.android.util.OwnerCrashReporter;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.function.Function;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * Comment-related repository.
 * <p>
 * Handles retrieving comments locally and pushing syncs, and also
 * reacting to user actions: liking, marking as relevant, adding/editing
 * and hiding ones.
 */
public abstract class BaseCommentRepository implements CacheStore {
    /**
     * Checked at the start of every user action; the like path reads currentState while the others
     * call computeState.
     */
    private final AuthenticationRepository authSession;
    private final ContentResolver contentResolver;
    private final RestApiService apiService;
    private final Context context;
    /**
     * Only handed to ApiViolationMessages when server validation violations are turned into a save
     * error message.
     */
    private final LanguageProvider errorHelper;
    /**
     * Decides in getEntry whether a parent's comments are due for a refresh, and is handed on to
     * CommentSync.
     */
    private final ResponseCache cacheChecker;
    /**
     * Only passed through to CommentSync in setEnabled.
     */
    private final Clock contentStore;
    /**
     * Told that a comment load was requested before each sync in setEnabled, and also handed to
     * CommentSync.
     */
    private final RequestEventListener syncScheduler;
    /**
     * Uploads file attachments in createAdapter; an UploadMediaException there aborts the save.
     */
    private final DocumentUploader mediaUploader;
    /**
     * Uploads image attachments in createAdapter; an UploadMediaException there aborts the save.
     */
    private final MediaUploader imageUploader;
    /**
     * Turns each bare URL of a link into an ApiLink in createAdapter; a null result aborts the
     * save.
     */
    private final LinkResolver linkParser;

    /**
     * One observable per parent id holding its DataSetObservers; an entry is created on the first
     * registration for that parent and removed when its last observer leaves.
     */
    private final Map<String, CommentDataSetObservable> observers = new ArrayMap<>();
    /**
     * Holds the ContentObserver paired with each entry of observers, under the same parent id, so
     * it can be unregistered when that entry goes.
     */
    private final Map<String, ContentObserver> contentObservers = new ArrayMap<>();
    /**
     * Sent as key:withAnswers in every download spec built by getEntry.
     */
    private static final Boolean withAnswers = true;

    public BaseCommentRepository(AuthenticationRepository authSession,
                                 RestApiService apiService,
                                 ContentResolver contentResolver,
                                 Context context,
                                 LanguageProvider errorHelper,
                                 ResponseCache cacheChecker,
                                 RequestEventListener syncScheduler,
                                 Clock contentStore,
                                 DocumentUploader mediaUploader,
                                 MediaUploader imageUploader,
                                 LinkResolver linkParser) {
        this.authSession = authSession;
        this.apiService = apiService;
        this.contentResolver = contentResolver;
        this.context = context;
        this.errorHelper = errorHelper;
        this.cacheChecker = cacheChecker;
        this.syncScheduler = syncScheduler;
        this.contentStore = contentStore;
        this.mediaUploader = mediaUploader;
        this.imageUploader = imageUploader;
        this.linkParser = linkParser;
    }

    /**
     * Used by findComment: the comment columns are read from the first row only, while the
     * document columns are read from every row that carries a document id.
     */
    private interface CommentProjection {
        /**
         * Columns read for a whole comment, including its attached documents.
         */
        String[] COMMENT_COLUMNS = {"comment_id", "comment_author_id", "comment_author_customer_id", "comment_author_google_profile",
                "comment_author_email", "comment_author_first_name", "comment_author_full_name", "comment_author_lang",
                "comment_author_last_name", "comment_content_id", "comment_can_edit", "comment_can_hide",
                "comment_created_at", "comment_instance_id", "comment_is_liked", "comment_likes_count",
                "comment_links", "comment_marked_as_relevant", "comment_parent_id", "comment_parent_status",
                "comment_replies_count", "comment_sync_insert_state", "comment_sync_update_mask", "comment_status",
                "comment_text", "comment_updated_at", "comment_version", "comment_comment_document__type",
                "comment_document_id", "comment_document_description", "comment_document_instance_id", "comment_document_name",
                "comment_document_files", "comment_document_provider"
        };
    }

    /**
     * Read when a new reply is saved, to increment the parent's stored reply count.
     */
    private interface RepliesCountProjection {
        String[] REPLIES_COUNT_COLUMNS = {"comment_replies_count"};
    }

    @Override
    public SyncSpec getEntry(String parentId, boolean force) {
        SyncSpec syncSpec = null;

        if (force || cacheChecker.shouldRefreshComments(parentId)) {
            //download spec for this content id
            syncSpec = SyncSpec.create(SyncSpec.SyncType.COMMENTS);
            syncSpec.setKind(SyncSpec.SyncKind.DOWNLOAD);
            // Keys read by the comments sync: the parent to download for, at most 200 results,
            // ordered by creation time, with replies included.
            syncSpec.putString("key:commentableItemId", parentId);
            syncSpec.putInteger("key:maxResults", 200);
            syncSpec.putString("key:sortOrder", "createdAt");
            syncSpec.putBoolean("key:withAnswers", withAnswers);
        }

        return syncSpec;
    }

    @Override
    public Cursor queryCommentDocuments(String commentId, String[] projection) {
        // Rows come back ordered by document position, so attachments are read in the order they
        // were saved.
        return this.contentResolver.query(CommentsTable.documentsUriForId(commentId), projection, null, null, "comment_comment_document__position ASC");
    }

    @Override
    public void registerObserver(String parentId, DataSetObserver observer) {
        // The first observer for a parent creates the observable and registers one ContentObserver
        // on the subclass's URI, with descendants included so changes to child URIs also fire;
        // later observers for that parent only join the observable.
        CommentDataSetObservable dataSetObservable = observers.get(parentId);
        if (dataSetObservable == null) {
            dataSetObservable = new CommentDataSetObservable();
            this.observers.put(parentId, dataSetObservable);

            ContentObserver contentObserver = createContentObserver(parentId);
            this.contentObservers.put(parentId, contentObserver);

            this.contentResolver.registerContentObserver(getCommentUri(parentId), true, contentObserver);
        }

        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterObserver(String parentId, DataSetObserver observer) {
        CommentDataSetObservable dataSetObservable = observers.get(parentId);
        if (dataSetObservable != null) {
            dataSetObservable.unregisterObserver(observer);
            // Only when the last observer leaves is the content observer unregistered and both map
            // entries dropped, which keeps the two maps keyed alike.
            if (!dataSetObservable.hasObservers()) {
                this.observers.remove(parentId);

                ContentObserver contentObserver = this.contentObservers.get(parentId);
                if (contentObserver != null) {
                    this.contentResolver.unregisterContentObserver(contentObserver);
                    this.contentObservers.remove(parentId);
                }
            }
        }
    }

    private ContentObserver createContentObserver(String commentId) {
        // The main-looper handler makes onChange, and so every DataSetObserver callback, run on
        // the main thread.
        return new CommentContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // The observable is looked up when the change arrives rather than captured, so a
                // change delivered after unregistration finds nothing and is dropped.
                CommentDataSetObservable dataSetObservable = observers.get(commentId);
                if (dataSetObservable != null) {
                    dataSetObservable.dispatchChange();
                }
            }
        };
    }

    protected ContentResolver getContentResolver() {
        return contentResolver;
    }

    @Override
    public boolean updateEntry(String contentId, String commentId, boolean isMarkedAsRelevant) {
        // A signed-out user gets false with nothing written locally.
        if (authSession.computeState() instanceof AuthState.SignedOut) {
            OwnerCrashReporter.logMessage("Trying to mark a comment as relevant with an OwnerState Unauthenticated");
            return false;
        }

        CommentItem comment = findComment(commentId);
        if (comment == null) {
            return false;
        }

        List<ContentProviderOperation> updateOperations = new ArrayList<>();

        List<ContentProviderOperation> revertOperations = new ArrayList<>();
        boolean synced;
        String previouslyRelevantCommentId = null;
        // Marking a comment also clears the flag on the comment the subclass reports as currently
        // relevant, and sets the content's own flag.
        if (isMarkedAsRelevant) {
            previouslyRelevantCommentId = getRelevantCommentId(contentId);
            if (previouslyRelevantCommentId != null) {
                // remove relevant flag on the previously relevant comment
                updateOperations.add(createRelevantFlagOperation(previouslyRelevantCommentId, false, true));
            }

            // add relevant flag on the comment
            updateOperations.add(createRelevantFlagOperation(commentId, true, true));

            // add relevant flag on the content
            updateOperations.add(createDocumentFlagOperation(contentId, true));

            // The local change is applied before the request so readers see it at once; the revert
            // operations are built afterwards, so each re-reads the mask just written and passes
            // false for its relevant bit.
            applyOperations(updateOperations);

            // The revert gives the flag back to the previous comment, removes it from this one,
            // and sets the content flag to whether a previous one existed: with no earlier
            // relevant comment the content flag returns to false.
            if (previouslyRelevantCommentId != null) {
                revertOperations.add(createRelevantFlagOperation(previouslyRelevantCommentId, true, false));
            }
            revertOperations.add(createRelevantFlagOperation(commentId, false, false));
            revertOperations.add(createDocumentFlagOperation(contentId, previouslyRelevantCommentId != null));
        } else {
            // Unmarking clears the comment and content flags; its revert sets both back to true.
            updateOperations.add(createRelevantFlagOperation(commentId, false, true));
            updateOperations.add(createDocumentFlagOperation(contentId, false));

            applyOperations(updateOperations);

            revertOperations.add(createRelevantFlagOperation(commentId, true, false));
            revertOperations.add(createDocumentFlagOperation(contentId, true));
        }

        // On failure sendRelevantRequest has already applied the revert operations itself.
        synced = sendRelevantRequest(commentId, isMarkedAsRelevant, revertOperations);
        // Once the server agrees, the pending relevant bit is cleared on this comment and on the
        // previously relevant one.
        if (synced) {
            clearRelevantSyncMask(commentId);
            if (previouslyRelevantCommentId != null) {
                clearRelevantSyncMask(previouslyRelevantCommentId);
            }
        }

        return synced;
    }

    @Override
    public void setEnabled(String parentId, boolean force) {
        if (authSession.computeState() instanceof AuthState.SignedOut) {
            return;
        }

        SyncSpec syncSpec = getEntry(parentId, force);
        // Null means force was false and the cache did not ask for a refresh.
        if (syncSpec == null) {
            return;
        }

        // The requested state is announced before the sync starts.
        this.syncScheduler.onRequestEvent(LoadState.requested(LoadState.ContentType.COMMENTS, parentId));

        // A new CommentSync is built for each call; sync runs on the calling thread and blocks
        // until it ends, and the SyncResult it fills is discarded.
        CommentSync commentSync = CommentSync.create(this.context, this.apiService, this.contentResolver, this.cacheChecker, this.syncScheduler, this.contentStore);

        // Runs the sync synchronously
        commentSync.sync(syncSpec, new SyncResult());
    }

    @Override
    public boolean hasEntry(String commentId, String parentId, boolean liked) {
        if (authSession.currentState() instanceof AuthState.SignedOut) {
            OwnerCrashReporter.logMessage("Trying to like a comment with an OwnerState Unauthenticated");
            return false;
        }

        CommentItem commentItem = findComment(commentId);
        if (commentItem == null) {
            return false;
        }

        // The previous state is kept so a failed request can be written back.
        boolean oldState = commentItem.isLiked();
        // The flag, the likes count (plus or minus one) and the pending like bit are written
        // before the request is sent.
        updateLikeFlagLocally(commentId, liked);

        ApiResponse<ApiCommentResponse> response;
        boolean success;
        try {
            CommentLikeRequest request = new CommentLikeRequest(commentId);
            if (liked) {
                response = apiService.likeComment(request);
            } else {
                response = apiService.unlikeComment(request);
            }
            success = response.isSuccessful();
        } catch (IOException e) {
            // Writing oldState back also moves the count back: liking from false takes 4 likes to
            // 5, and the revert with false takes 5 back to 4 and leaves the like bit cleared.
            updateLikeFlagWithoutSync(commentId, oldState);
            return false;
        }

        if (!success) {
            updateLikeFlagWithoutSync(commentId, oldState);
            return false;
        }

        // On success the server's comment is written through CommentBatch, using the content and
        // parent ids from the response itself.
        ApiCommentResponse responseObject = response.body();
        CommentBatch syncBatch = new CommentBatch(this.contentResolver);
        syncBatch.saveComment(responseObject, responseObject.getComment().getContentId(), responseObject.getComment().getParentId());

        // The pending like bit is cleared only after the server's row has been stored.
        clearLikeSyncMask(commentId);

        return true;
    }

    @Override
    public ErrorState createAdapter(CommentQuery commentQuery) {
        if (authSession.computeState() instanceof AuthState.SignedOut) {
            OwnerCrashReporter.logMessage("Trying to save a comment with an OwnerState Unauthenticated");
            return new ErrorState.Error(this.context.getString(R.string.ui_error_unauthenticated));
        }

        String commentId = commentQuery.getId();
        String contentId = commentQuery.getContentId();
        String parentId = commentQuery.getParentId();
        List<ApiLocalizedDocument> apiFiles;
        {
            List<LocalizedDocument.FileDocument> filesList = commentQuery.getFiles();
            try {
                // Files are uploaded before anything else is sent; an upload failure ends the save
                // with the file-specific message.
                apiFiles = this.mediaUploader.toLocalizedDocuments(filesList);
            } catch (UploadMediaException ex) {
                return new ErrorState.Error(this.context.getString(R.string.ui_comment_save_errorUploadFiles));
            }
        }
        List<CommentSaveRequest.Document> files = Stream.of(apiFiles).map(CommentSaveRequest.Document.GET_FROM_API_LOCALIZED_DOCUMENT_FUNCTION)
                .collect(Collectors.toList());

        List<ApiLocalizedDocument> apiImages;
        {
            List<LocalizedDocument.FileDocument> imagesList = commentQuery.getImages();
            try {
                // Images are uploaded the same way, with the image-specific message on failure.
                apiImages = this.imageUploader.toLocalizedDocuments(imagesList);
            } catch (UploadMediaException ex) {
                return new ErrorState.Error(this.context.getString(R.string.ui_comment_save_errorUploadImages));
            }
        }
        List<CommentSaveRequest.Document> images = Stream.of(apiImages).map(CommentSaveRequest.Document.GET_FROM_API_LOCALIZED_DOCUMENT_FUNCTION)
                .collect(Collectors.toList());


        // Stays null when the query has no link, which leaves links out of a new comment's
        // request.
        List<ApiLink> apiLinks = null;
        {
            Link link = commentQuery.getLink();
            if (link != null) {
                // Each bare URL, keyed by language, is resolved to an ApiLink tagged with that
                // language and added to a rebuilt Link; a single URL that fails to resolve aborts
                // the whole save.
                Map<String, String> temporaryLinks = link.getBareUrls();
                if (!temporaryLinks.isEmpty()) {
                    Link.Builder linkBuilder = link.toBuilder();
                    for (Map.Entry<String, String> temporaryLink : temporaryLinks.entrySet()) {
                        ApiLink apiLink = this.linkParser.resolveLink(temporaryLink.getValue());
                        if (apiLink == null) {
                            return new ErrorState.Error(this.context.getString(R.string.ui_comment_save_errorUploadLink));
                        }
                        ApiLink.Builder createBuilder = apiLink.toBuilder();
                        createBuilder.setLang(temporaryLink.getKey());
                        linkBuilder.addLink(createBuilder.build());
                    }

                    link = linkBuilder.build();
                }
                // The link is converted whether or not it had bare URLs to resolve.
                apiLinks = link.toApiLinks();
            }
        }

        //build request object
        CommentSaveRequest.Builder requestBuilder = CommentSaveRequest.newBuilder();
        // "content" is always selected, since the item id is always set.
        requestBuilder.setCommentableItemId(commentQuery.getContentId());

        FieldSelection.Builder selectedFieldsBuilder = FieldSelection.builder();
        selectedFieldsBuilder.addElement("content");

        // fill fields as necessary
        // if editing a comment , fill all fields as they can all be needed
        // else only fill the selection fields
        boolean editMode = !TextUtils.isEmpty(commentId);

        // In edit mode every field below is set and selected even when null; a new comment sends
        // only the non-null ones. The id check is on null, so an empty but non-null id is still
        // set while editMode stays false.
        if (editMode || commentId != null) {
            requestBuilder.setCommentId(commentId);
            selectedFieldsBuilder.addElement("id");
        }

        if (editMode || (apiLinks != null)) {
            requestBuilder.setLinks(apiLinks);
            selectedFieldsBuilder.addElement("links");
        }

        if (editMode || (files != null)) {
            requestBuilder.setFiles(files);
            selectedFieldsBuilder.addElement("files");
        }

        if (editMode || (images != null)) {
            requestBuilder.setImages(images);
            selectedFieldsBuilder.addElement("images");
        }

        List<String> mentions = commentQuery.getMentions();
        if (editMode || mentions != null) {
            requestBuilder.setMentions(mentions);
            selectedFieldsBuilder.addElement("mentions");
        }

        if (editMode || (parentId != null)) {
            requestBuilder.setParentId(parentId);
            selectedFieldsBuilder.addElement("parent");
        }

        LocalizedString text = commentQuery.getText();
        if (editMode || (text != null)) {
            requestBuilder.setText(text);
            selectedFieldsBuilder.addElement("text");
        }

        // The version is sent only when editing.
        if (editMode) {
            requestBuilder.setVersion(commentQuery.getVersion());
            selectedFieldsBuilder.addElement("version");
        }

        CommentSaveRequest request = requestBuilder.build();

        ApiResponse<ApiCommentResponse> response;
        boolean success;
        try {
            // The call runs on the calling thread; the selection goes with the request, and
            // ApiCommentResponse.FIELDS names the response fields.
            response = this.apiService.saveComment(request, selectedFieldsBuilder.build(), ApiCommentResponse.FIELDS);
            success = response.isSuccessful();
        } catch (IOException e) {
            return new ErrorState.Error(this.context.getString(R.string.ui_comment_save_errorNetwork));
        }

        // The default message wraps the server's error text; if the error body parses into
        // violations, a violation-specific message replaces it and the contact link is shown.
        if (!success) {
            String errorMessage = response.getErrorMessage(this.context);
            String userErrorMessage = this.context.getString(R.string.ui_comment_save_errorSaveComment, errorMessage);
            boolean showContactLink = false;
            ApiErrorResponse errorResponse = response.errorBody();
            if (errorResponse != null) {
                String rawErrorJson = errorResponse.getMessage();
                if (rawErrorJson != null) {
                    ApiErrorViolations errorViolations = ApiViolationMessages.parseApiErrorViolations(rawErrorJson);
                    if (errorViolations != null) {
                        userErrorMessage = ApiViolationMessages.buildCommentSaveMessage(errorViolations, this.context, this.errorHelper);
                        showContactLink = true;
                    }
                }
            }

            return new ErrorState.Error(userErrorMessage, showContactLink);
        }

        ApiCommentResponse responseObject = response.body();
        CommentBatch syncBatch = new CommentBatch(this.contentResolver);
        // Both new and edited comments are stored from the server's response before any local
        // bookkeeping.
        syncBatch.saveCommentAndDelete(responseObject, contentId, parentId, null);

        // Only new comments move the content's position by one and count as a new reply, for
        // example position 7 becoming 8 and a reply count of 2 becoming 3.
        if (!editMode) {
            List<ContentProviderOperation> commentOperations = new ArrayList<>();
            int newCommentPosition = getPosition(contentId) + 1;
            commentOperations.add(createPositionOperation(contentId, newCommentPosition));

            if (!TextUtils.isEmpty(parentId)) {
                // Count a new reply
                Cursor cursor = this.contentResolver.query(CommentsTable.uriForId(parentId),
                        RepliesCountProjection.REPLIES_COUNT_COLUMNS, null, null, null);

                try {
                    // If the parent row is missing, no reply count is written; a null stored count
                    // reads as 0 and becomes 1.
                    if (CursorUtils.moveToFirst(cursor)) {
                        int currentCount = CursorReader.readIntOrDefault(cursor, "comment_replies_count", 0);
                        commentOperations.add(createRepliesCountOperation(parentId, currentCount + 1));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            applyOperations(commentOperations);

            // A forced sync runs to completion on this thread before the subclass is notified.
            setEnabled(contentId, true);
            notifyCommentChanged(contentId);
        }

        return ErrorState.Idle.INSTANCE;
    }

    @Override
    public MessageState openStore(String commentId, boolean hidden) {
        if (authSession.computeState() instanceof AuthState.SignedOut) {
            OwnerCrashReporter.logMessage("Trying to hide a comment with an OwnerState Unauthenticated");
            return new MessageState.ErrorMessage(this.context.getString(R.string.ui_error_unauthenticated));
        }

        CommentItem commentItem = findComment(commentId);
        if (commentItem == null) {
            return new MessageState.ErrorMessage(this.context.getString(R.string.ui_comment_hide_errorHideComment));
        }

        // The query is rebuilt from the stored row, so the current text and version are sent back
        // with the new status.
        CommentQuery oldRequest = CommentQuery.fromComment(commentItem);
        CommentQuery.CommentQueryBuilder requestBuilder = oldRequest.toBuilder();
        requestBuilder.setHidden(hidden);
        CommentQuery commentQuery = requestBuilder.build();

        String contentId = commentQuery.getContentId();
        String parentId = commentQuery.getParentId();
        // Compared with Boolean.TRUE so a null hidden value counts as visible when reverting.
        boolean hiddenBeforeOperation = oldRequest.getIsHidden() == Boolean.TRUE;

        // Position, parent reply count, status and the pending hide bit are written before the
        // request.
        updateHideFlagLocally(contentId, commentId, parentId, hidden);

        //build request object
        CommentSaveRequest.Builder requestBuilder2 = CommentSaveRequest.newBuilder();
        requestBuilder2.setCommentableItemId(commentQuery.getContentId());

        FieldSelection.Builder selectedFieldsBuilder = FieldSelection.builder();
        selectedFieldsBuilder.addElement("content");

        // Unlike createAdapter, the set of fields here is fixed: id, parent, status, text and
        // version, with no attachments or links.
        requestBuilder2.setCommentId(commentId);
        selectedFieldsBuilder.addElement("id");

        requestBuilder2.setParentId(parentId);
        selectedFieldsBuilder.addElement("parent");

        ContentStatus status = commentQuery.getIsHidden() == Boolean.TRUE ? ContentStatus.HIDE : ContentStatus.LIVE;
        requestBuilder2.setStatus(status);
        selectedFieldsBuilder.addElement("status");

        requestBuilder2.setText(commentQuery.getText());
        selectedFieldsBuilder.addElement("text");

        requestBuilder2.setVersion(commentQuery.getVersion());
        selectedFieldsBuilder.addElement("version");

        CommentSaveRequest request = requestBuilder2.build();

        ApiResponse<ApiCommentResponse> response;
        boolean success;
        try {
            response = this.apiService.saveComment(request, selectedFieldsBuilder.build(), ApiCommentResponse.FIELDS);
            success = response.isSuccessful();
        } catch (IOException e) {
            // The earlier hidden state is written back without the pending bit, and the message
            // depends on whether hiding or showing failed.
            updateHideFlagWithoutSync(contentId, commentId, parentId, hiddenBeforeOperation);
            String networkErrorMessage = hidden ? this.context.getString(R.string.ui_comment_hide_errorNetwork) : this.context.getString(R.string.ui_comment_show_errorNetwork);
            return new MessageState.ErrorMessage(networkErrorMessage);
        }

        if (!success) {
            updateHideFlagWithoutSync(contentId, commentId, parentId, hiddenBeforeOperation);
            int messageErrorId = hidden ? R.string.ui_comment_hide_errorHideComment : R.string.ui_comment_show_errorShowComment;
            String errorMessage = response.getErrorMessage(this.context);
            String messageError = this.context.getString(messageErrorId, errorMessage);
            return new MessageState.ErrorMessage(messageError);
        }

        ApiCommentResponse responseObject = response.body();
        CommentBatch syncBatch = new CommentBatch(this.contentResolver);
        // On success the server's row is stored before the pending hide bit is cleared.
        syncBatch.saveCommentAndDelete(responseObject, contentId, parentId, null);

        // Clear the hide flag of the sync mask
        clearHideSyncMask(commentId);

        return MessageState.EmptyMessage.INSTANCE;
    }

    /**
     * Rebuilds a CommentItem from the local rows, or returns null when the comment has no row.
     */
    private CommentItem findComment(String commentId) {

        Cursor cursor = queryCommentDocuments(commentId, CommentProjection.COMMENT_COLUMNS);
        try {
            if (!CursorUtils.moveToFirst(cursor)) {
                return null;
            }

            // Comment fields come from the first row; a missing sync state or update mask reads as
            // 0.
            ApiComment comment = CommentMapper.toApiComment(cursor);
            int insertSyncState = CursorReader.readIntOrDefault(cursor, "comment_sync_insert_state", 0);

            int syncUpdateMaskInt = CursorReader.readIntOrDefault(cursor, "comment_sync_update_mask", 0);
            CommentMask syncUpdateMask = new CommentMask(syncUpdateMaskInt);

            ContentStatus parentStatus = CursorReader.readContentStatus(cursor, "comment_parent_status");

            // These column indexes are reused for both the file pass and the image pass over the
            // same cursor.
            int documentIdIndex = cursor.getColumnIndex("comment_document_id");
            int typeIndex = cursor.getColumnIndex("comment_comment_document__type");

            // Only rows with a document id and the file type become files; each is mapped to an
            // ApiLocalizedDocument and then cast to a FileDocument.
            CursorRowSet cursorRowSet = CursorRowSet.of(cursor);
            cursorRowSet.filter(documentIdIndex, CursorFilter.NOT_NULL);
            cursorRowSet.filter(typeIndex, CommentCommentDocument.FILE_FILTER);
            List<LocalizedDocument.FileDocument> files = Stream.of(cursorRowSet.map(LocalizedDocumentsKt::commentLocalizedDocumentFromCursor)).map(new Function<ApiLocalizedDocument, LocalizedDocument.FileDocument>() {
                @Override
                public LocalizedDocument.FileDocument apply(ApiLocalizedDocument apiLocalizedDocument) {
                    return (LocalizedDocument.FileDocument) ApiConvertersKt.toFileModel(apiLocalizedDocument);
                }
            }).collect(Collectors.toUnmodifiableList());

            // A fresh row set is taken so the image pass starts over the same cursor with its own
            // filters.
            cursorRowSet = CursorRowSet.of(cursor);
            cursorRowSet.filter(documentIdIndex, CursorFilter.NOT_NULL);
            cursorRowSet.filter(typeIndex, CommentCommentDocument.IMAGE_FILTER);
            List<LocalizedDocument.FileDocument> images = Stream.of(cursorRowSet.map(LocalizedDocumentsKt::commentLocalizedDocumentFromCursor)).map(new Function<ApiLocalizedDocument, LocalizedDocument.FileDocument>() {
                @Override
                public LocalizedDocument.FileDocument apply(ApiLocalizedDocument apiLocalizedDocument) {
                    return (LocalizedDocument.FileDocument) ApiConvertersKt.toFileModel(apiLocalizedDocument);
                }
            }).collect(Collectors.toUnmodifiableList());

            return new CommentItem(comment, null, files, images, parentStatus, insertSyncState, syncUpdateMask);

        } finally {
            // The cursor is closed on every path, including the early null return.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The subclass builds the operation that stores a position for the item; callers pass the
     * item's content id and getPosition plus or minus one.
     */
    protected abstract ContentProviderOperation createPositionOperation(String commentId, int position);

    /**
     * The subclass builds the operation that sets the content's own relevant flag.
     */
    protected abstract ContentProviderOperation createDocumentFlagOperation(String contentId, boolean isMarkedAsRelevant);

    /**
     * Returns the id of the comment currently relevant for the item, or null, which updateEntry
     * uses to skip clearing a previous one.
     */
    protected abstract String getRelevantCommentId(String itemId);

    /**
     * Reads the comment when the operation is built and throws if its row is missing; update is
     * true for the optimistic change and false for a revert.
     */
    private ContentProviderOperation createRelevantFlagOperation(String commentId, boolean isMarkedAsRelevant, boolean update) {
        CommentItem comment = findComment(commentId);
        if (comment == null) {
            throw new IllegalArgumentException("Impossible to update mark as relevant flag locally as the comment is not there");
        }

        CommentMask commentMask = comment.getCommentMask();
        commentMask = commentMask.withRelevantFlag(update);

        return ContentProviderOperation.newUpdate(CommentsTable.uriForId(commentId))
                .withValue("comment_marked_as_relevant", isMarkedAsRelevant)
                .withValue("comment_sync_update_mask", commentMask.getMask())
                .build();
    }

    /**
     * Stores an absolute count, so callers compute it from the value read beforehand.
     */
    private ContentProviderOperation createRepliesCountOperation(String commentId, int repliesCount) {
        return ContentProviderOperation.newUpdate(CommentsTable.uriForId(commentId))
                .withValue("comment_replies_count", repliesCount)
                .build();
    }

    /**
     * @return whether the server has acknowledged the mark as relevant request successfully
     */
    private boolean sendRelevantRequest(String commentId, boolean relevant, List<ContentProviderOperation> revertOperations) {
        // An IOException or an unsuccessful response applies revertOperations and yields false.
        boolean success;
        ApiResponse<Unit> response;
        try {
            CommentMarkAsRelevantRequest requestObject = new CommentMarkAsRelevantRequest(commentId);
            if (relevant) {
                response = this.apiService.markCommentRelevant(requestObject);
            } else {
                response = this.apiService.unmarkCommentRelevant(requestObject);
            }
            success = response.isSuccessful();
        } catch (IOException e) {
            applyOperations(revertOperations);
            return false;
        }

        if (!success) {
            applyOperations(revertOperations);
            return false;
        } else {
            return true;
        }
    }

    private void applyOperations(List<ContentProviderOperation> operations) {
        // An empty list is skipped; otherwise the whole list runs as one applyBatch on the
        // provider authority, and failures are only logged, so callers carry on as if it applied.
        if (!operations.isEmpty()) {
            try {
                this.contentResolver.applyBatch(ProviderContract.authority, ListUtils.ensureArrayList(operations));
            } catch (RemoteException | OperationApplicationException e1) {
                timber.log.Timber.e(e1, "Error updating database");
            }
        }
    }

    private void updateHideFlagLocally(String itemId, String commentId, String parentId, boolean hidden) {
        updateHideFlag(itemId, commentId, parentId, hidden, true);
    }

    /**
     * Writes a hide or show locally: the content's position moves by one and the parent's reply
     * count by one, in opposite directions for hide and show.
     */
    private void updateHideFlag(String itemId, String commentId, String parentId, boolean hidden, boolean shouldSync) {
        CommentItem comment = findComment(commentId);
        if (comment == null) {
            throw new IllegalArgumentException("Impossible to update hide flag locally as the comment is not there");
        }

        List<ContentProviderOperation> commentOperations = new ArrayList<>();
        int commentPosition = getPosition(itemId);
        // Hiding at position 10 writes 9; showing writes 11.
        int newCommentPosition = commentPosition + (hidden ? -1 : 1);
        commentOperations.add(createPositionOperation(itemId, newCommentPosition));

        if (!TextUtils.isEmpty(parentId)) {
            // Update replies count
            CommentItem parentComment = findComment(parentId);
            if (parentComment == null) {
                // A reply whose parent row is missing throws before anything is written.
                throw new IllegalArgumentException("Impossible to update hide flag locally as the comment\u2019s parent is not there");
            }

            // Hiding a reply of a parent with 3 replies writes 2.
            int newRepliesCount = parentComment.getCommentsCount() + (hidden ? -1 : 1);
            commentOperations.add(createRepliesCountOperation(parentId, newRepliesCount));
        }

        ContentValues values = new ContentValues();
        ContentValuesPutters.putApiStatus(values, "comment_status", hidden ? ContentStatus.HIDE : ContentStatus.LIVE);
        // shouldSync decides whether the hide bit is left pending, true for the optimistic write
        // and false for a revert.
        ContentValuesPutters.putSyncUpdateCommentMask(values, "comment_sync_update_mask", comment.getCommentMask().withHideFlag(shouldSync));
        commentOperations.add(ContentProviderOperation.newUpdate(CommentsTable.uriForId(commentId))
                .withValues(values)
                .build());

        applyOperations(commentOperations);
    }

    private void updateLikeFlagLocally(String commentId, boolean liked) {
        updateLikeFlag(commentId, liked, true);
    }

    /**
     * Writes the like flag, a likes count moved by one in the direction of liked, and the like bit
     * set to shouldSync, as one batch.
     */
    private void updateLikeFlag(String commentId, boolean liked, boolean shouldSync) {
        CommentItem comment = findComment(commentId);
        if (comment == null) {
            throw new IllegalArgumentException("Impossible to update like flag locally as the comment is not there");
        }

        List<ContentProviderOperation> commentOperations = new ArrayList<>();

        // Liking a comment with 4 likes writes 5; unliking writes 3.
        int newLikes = comment.getLikesCount() + (liked ? 1 : -1);
        ContentValues values = new ContentValues();
        ContentValuesPutters.putBoolean(values, "comment_is_liked", liked);
        values.put("comment_likes_count", newLikes);
        ContentValuesPutters.putSyncUpdateCommentMask(values, "comment_sync_update_mask", comment.getCommentMask().withLikeFlag(shouldSync));
        commentOperations.add(ContentProviderOperation.newUpdate(CommentsTable.uriForId(comment.getId()))
                .withValues(values)
                .build());

        applyOperations(commentOperations);
    }

    /**
     * The subclass's URI for a parent, watched with descendants by the ContentObserver in
     * registerObserver.
     */
    protected abstract Uri getCommentUri(String contentId);

    private void updateHideFlagWithoutSync(String itemId, String commentId, String parentId, boolean hidden) {
        // A revert passes false so the restored state is not left pending.
        updateHideFlag(itemId, commentId, parentId, hidden, false);
    }

    private void updateLikeFlagWithoutSync(String commentId, boolean liked) {
        // A revert passes false so the restored state is not left pending.
        updateLikeFlag(commentId, liked, false);
    }

    private void clearHideSyncMask(String commentId) {
        CommentItem commentItem = findComment(commentId);
        if (commentItem == null) {
            throw new IllegalArgumentException("Impossible to update syncUpdateCommentMask locally as the comment is not there");
        }

        // The mask is re-read first, so only the hide bit changes and any other pending bits stay.
        updateSyncMask(commentId, commentItem.getCommentMask().withHideFlag(false));
    }

    private void updateSyncMask(String commentId, CommentMask syncMask) {
        ContentValues values = new ContentValues();
        ContentValuesPutters.putSyncUpdateCommentMask(values, "comment_sync_update_mask", syncMask);

        // A single direct update rather than a batch, so errors are not caught here as in
        // applyOperations.
        this.contentResolver.update(CommentsTable.uriForId(commentId), values, null, null);
    }

    private void clearLikeSyncMask(String commentId) {
        CommentItem commentItem = findComment(commentId);
        if (commentItem == null) {
            throw new IllegalArgumentException("Impossible to update syncUpdateCommentMask locally as the comment is not there");
        }

        // The mask is re-read first, so only the like bit changes and any other pending bits stay.
        updateSyncMask(commentId, commentItem.getCommentMask().withLikeFlag(false));
    }

    private void clearRelevantSyncMask(String commentId) {
        CommentItem commentItem = findComment(commentId);
        if (commentItem == null) {
            throw new IllegalArgumentException("Impossible to update syncUpdateCommentMask locally as the comment is not there");
        }

        // The mask is re-read first, so only the relevant bit changes and any other pending bits
        // stay.
        updateSyncMask(commentId, commentItem.getCommentMask().withRelevantFlag(false));
    }

    /**
     * Called by createAdapter, with the content id, after a new comment has been stored and
     * synced.
     */
    protected abstract void notifyCommentChanged(String commentId);

    /**
     * The subclass returns the item's stored position; callers add or subtract one and write it
     * back through createPositionOperation.
     */
    protected abstract int getPosition(String itemId);
}
