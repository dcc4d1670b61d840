/*
 * Mirrors one comment from a server response into the content provider as a single list of
 * ContentProviderOperations. buildBatch first snapshots stored rows: comment ids for the same
 * content and parent, document ids, comment-document and post-document relations, widget items and
 * users. It then compares the incoming comment against those snapshots to choose insert or update
 * operations for the comment, its file and image relations, its documents and its author. It also
 * plans deletes for relations and documents the comment no longer references, plus an optional
 * delete of another comment. saveCommentAndDelete runs buildBatch and passes the result to
 * applyBatch, so every query finishes before any operation is applied.
 */
package com.calvinor.android.sync.batch;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.calvinor.android.common2.CommentCommentDocument;
import com.calvinor.android.common2.PostDocument;
import com.calvinor.android.cursor.CursorRowSet;
import com.calvinor.android.cursor.CursorUtils;
import com.calvinor.android.cursor.SelectionBuilder;
import com.calvinor.android.http.model.ApiComment;
import com.calvinor.android.http.model.ApiComponent;
import com.calvinor.android.http.model.ApiLocalizedDocument;
import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.response.ApiCommentResponse;
import com.calvinor.android.http.model.response.ApiResponse;
import com.calvinor.android.provider.converters.PostPostDocumentConverter;
import com.calvinor.android.provider.converters.ProviderOperations;
import com.calvinor.android.provider.tables.CommentsCommentDocumentsTable;
import com.calvinor.android.provider.tables.CommentsTable;
import com.calvinor.android.provider.tables.ContentWidgetsWidgetItemTable;
import com.calvinor.android.provider.tables.DocumentsTable;
import com.calvinor.android.provider.tables.PostsPostDocumentsTable;
import com.calvinor.android.provider.tables.UsersTable;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.function.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CommentBatch extends BaseBatchUpdate {

    /**
     * Column lists for the provider queries below. For the single-column lists, the same name is
     * passed to getColumnIndex in the matching query method, so both places must change together.
     */
    private interface UserIdProjection {
        String[] userIdProjection = {"user_id"};
    }

    /**
     * Read back into PostDocument by PostPostDocumentConverter.fromCursor; this class only uses
     * getDocumentId of the result.
     */
    private interface PostDocumentProjection {
        String[] postDocumentProjection = {
                "post_post_document__document_id",
                "post_post_document__post_id",
                "post_post_document__position",
                "post_post_document__type"
        };
    }

    /**
     * Read back through CommentCommentDocument.FROM_CURSOR; the pair of comment id and document id
     * is what identifies a stored relation in the predicates of buildBatch.
     */
    private interface CommentDocumentProjection {
        String[] commentDocumentProjection = {
                "comment_comment_document__comment_id",
                "comment_comment_document__document_id",
                "comment_comment_document__position",
                "comment_comment_document__type"
        };
    }

    private interface DocumentIdProjection {
        String[] documentIdProjection = {"document_id"};
    }

    private interface WidgetItemIdProjection {
        String[] widgetItemIdProjection = {
                "content_widget_widget_item__widget_item_id"
        };
    }

    /**
     * Builds the query for comment ids of one content item at one reply level.
     */
    private static final class CommentIdQuery {
        static final String[] commentIdProjection = {"comment_id"};

        /**
         * An empty or null parentId selects top-level comments with IS NULL instead of a bound
         * argument, because an SQL equality test never matches NULL.
         */
        static String selectionFor(String contentId, String parentId) {
            if (TextUtils.isEmpty(parentId)) {
                return SelectionBuilder.combineAnd(
                        "comment_content_id = ?",
                        "comment_parent_id IS NULL"
                );
            } else {
                return SelectionBuilder.combineAnd(
                        "comment_content_id = ?",
                        "comment_parent_id = ?"
                );
            }
        }

        /**
         * Branches on the same TextUtils.isEmpty test as selectionFor, so the argument count
         * always equals the placeholder count: a null parentId gives {contentId} for one ?, while
         * parentId p7 gives {contentId, p7} for two.
         */
        static String[] selectionArgsFor(String contentId, String parentId) {
            if (TextUtils.isEmpty(parentId)) {
                return new String[]{contentId};
            } else {
                return new String[]{contentId, parentId};
            }
        }
    }

    public CommentBatch(ContentResolver resolver) {
        super(resolver);
    }

    /**
     * Appends operations in a fixed order: comment rows, file relations, image relations, relation
     * deletes, file documents, image documents, document deletes, author rows, and then the
     * optional comment delete. The method only reads from the provider; all writes happen later in
     * applyBatch.
     */
    private List<ContentProviderOperation> buildBatch(ApiCommentResponse response, String contentId, String parentId, String commentIdToDelete) {
        final List<ContentProviderOperation> operations = new ArrayList<>();
        // These are snapshots taken before any operation runs. Every predicate below compares
        // against these lists, not against rows this batch will write.
        final List<String> commentIds = queryCommentIds(contentId, parentId);
        final List<String> documentIds = queryDocumentIds();
        final List<CommentCommentDocument> commentDocuments = queryCommentDocuments();
        final List<PostDocument> postDocuments = queryPostDocuments();
        final List<String> widgetItemIds = queryWidgetItemIds();
        final List<String> userIds = queryUserIds();
        // Always a one-element list that holds response.getComment().
        final List<ApiComment> comments = toCommentList(response);

        Predicate<ApiComment> inCommentIds = new Predicate<ApiComment>() {
            @Override
            public boolean test(ApiComment comment) {
                // Looks only among comments stored for this contentId and parentId, so the same id
                // stored under another parent is not found here.
                return commentIds.contains(comment.getId());
            }
        };
        Predicate<ApiLocalizedDocument> inDocumentIds = new Predicate<ApiLocalizedDocument>() {
            @Override
            public boolean test(ApiLocalizedDocument document) {
                return documentIds.contains(document.getId());
            }
        };
        Predicate<CommentCommentDocument> isCommentDocument = new Predicate<CommentCommentDocument>() {
            @Override
            public boolean test(final CommentCommentDocument commentDocument) {
                // A relation counts as stored only when one stored row has both the same comment
                // id and the same document id; a match on either id alone is not enough.
                return CollectionsKt.any(commentDocuments, commentDocument1 -> commentDocument.getCommentId().equals(commentDocument1.getCommentId())
                        && commentDocument.getDocumentId().equals(commentDocument1.getDocumentId()));
            }
        };
        Predicate<ApiUser> inUserIds = new Predicate<ApiUser>() {
            @Override
            public boolean test(ApiUser user) {
                // The author's resolved id is compared with the stored user_id values.
                return userIds.contains(user.getResolvedId());
            }
        };

        // Insert/update comments
        Stream<ApiComment> commentStream = Stream.of(comments);
        // Comments not found in commentIds are meant for COMMENT_INSERT, and those found are meant
        // for COMMENT_UPDATE in the next pass. Each pass starts again from Stream.of(comments).
        commentStream.filter(inCommentIds.negate());
        operations.addAll(commentStream.map(ProviderOperations.COMMENT_INSERT).collect(Collectors.toList()));

        commentStream = Stream.of(comments);
        commentStream.filter(inCommentIds);
        operations.addAll(commentStream.map(ProviderOperations.COMMENT_UPDATE).collect(Collectors.toList()));

        // Insert/update comment-file relations
        Stream<CommentCommentDocument> commentDocumentStream = Stream.of(comments)
                .flatMap(ApiComment.GET_COMMENT_COMMENT_DOCMENT_FILES_FUNCTION);
        // Null relations are dropped. The collected list is kept because the delete predicate
        // inFileOrImageDocs needs it later.
        commentDocumentStream.filter(Predicate.isNotNull());
        final List<CommentCommentDocument> commentFileDocs = commentDocumentStream.collect(Collectors.toList());

        commentDocumentStream = Stream.of(commentFileDocs);
        // Relations whose comment and document pair is not stored go to COMMENT_DOCUMENT_INSERT;
        // the others go to COMMENT_DOCUMENT_UPDATE below.
        commentDocumentStream.filter(isCommentDocument.negate());
        operations.addAll(commentDocumentStream.map(ProviderOperations.COMMENT_DOCUMENT_INSERT)
                .collect(Collectors.toList())
        );

        commentDocumentStream = Stream.of(commentFileDocs);
        commentDocumentStream.filter(isCommentDocument);
        operations.addAll(commentDocumentStream.map(ProviderOperations.COMMENT_DOCUMENT_UPDATE)
                .collect(Collectors.toList())
        );

        // Insert/update comment-image relations
        Stream<CommentCommentDocument> commentImageStream = Stream.of(comments)
                .flatMap(ApiComment.GET_COMMENT_COMMENT_DOCUMENT_IMAGES_FUNCTION);
        // Image relations share the comment-document table and its operations with file relations,
        // and they are split into inserts and updates the same way.
        commentImageStream.filter(Predicate.isNotNull());
        final List<CommentCommentDocument> commentImageDocs = commentImageStream.collect(Collectors.toList());

        commentImageStream = Stream.of(commentImageDocs);
        commentImageStream.filter(isCommentDocument.negate());
        operations.addAll(commentImageStream.map(ProviderOperations.COMMENT_DOCUMENT_INSERT)
                .collect(Collectors.toList())
        );

        commentImageStream = Stream.of(commentImageDocs);
        commentImageStream.filter(isCommentDocument);
        operations.addAll(commentImageStream.map(ProviderOperations.COMMENT_DOCUMENT_UPDATE)
                .collect(Collectors.toList())
        );

        // Delete dangling comment relations
        final Predicate<CommentCommentDocument> inFileOrImageDocs = new Predicate<CommentCommentDocument>() {
            // True when the relation, matched by comment id and document id, appears among the
            // incoming file or image relations.
            @Override
            public boolean test(final CommentCommentDocument commentDocument) {
                return CollectionsKt.any(commentFileDocs, commentDocument1 -> {
                    return commentDocument.getCommentId().equals(commentDocument1.getCommentId())
                            && commentDocument.getDocumentId().equals(commentDocument1.getDocumentId());
                }) || CollectionsKt.any(commentImageDocs, commentDocument1 -> commentDocument.getCommentId().equals(commentDocument1.getCommentId())
                        && commentDocument.getDocumentId().equals(commentDocument1.getDocumentId()));
            }
        };
        // True when the stored relation belongs to a comment in this response. This keeps the
        // relations of other comments out of the delete pass.
        final Predicate<CommentCommentDocument> commentExists = new Predicate<CommentCommentDocument>() {
            @Override
            public boolean test(final CommentCommentDocument commentDocument) {
                return Stream.of(comments).anyMatch(new Predicate<ApiComment>() {
                    @Override
                    public boolean test(ApiComment comment) {
                        return comment.getId().equals(commentDocument.getCommentId());
                    }
                });
            }
        };

        // Example: stored rows (c1,d1) and (c1,d2) exist, and incoming comment c1 lists only file
        // d1. Then (c1,d2) passes both filters and is meant for COMMENT_DOCUMENT_DELETE.
        commentDocumentStream = Stream.of(commentDocuments);
        commentDocumentStream.filter(commentExists);
        commentDocumentStream.filter(inFileOrImageDocs.negate());
        operations.addAll(commentDocumentStream.map(ProviderOperations.COMMENT_DOCUMENT_DELETE)
                .collect(Collectors.toList())
        );

        // Insert/update comment files
        Stream<ApiLocalizedDocument> documentStream = Stream.of(comments)
                .flatMap(ApiComment.GET_FILES_FUNCTION);
        // File documents are judged by document id against documentIds. Nulls are dropped, and the
        // list is kept for the dangling-document check.
        documentStream.filter(Predicate.isNotNull());
        final List<ApiLocalizedDocument> fileLocalizedDocs = documentStream.collect(Collectors.toList());

        documentStream = Stream.of(fileLocalizedDocs);
        documentStream.filter(inDocumentIds.negate());
        operations.addAll(documentStream.map(ProviderOperations.LOCALIZED_DOCUMENT_INSERT)
                .collect(Collectors.toList())
        );

        documentStream = Stream.of(fileLocalizedDocs);
        documentStream.filter(inDocumentIds);
        operations.addAll(documentStream.map(ProviderOperations.LOCALIZED_DOCUMENT_UPDATE)
                .collect(Collectors.toList())
        );

        // Insert/update comment images
        Stream<ApiLocalizedDocument> docStream = Stream.of(comments)
                .flatMap(ApiComment.GET_IMAGES_FUNCTION);
        // Images use the same documentIds snapshot, so an image is still judged by its state
        // before the batch, even if the file pass above writes the same id.
        docStream.filter(Predicate.isNotNull());
        final List<ApiLocalizedDocument> imageLocalizedDocs = docStream.collect(Collectors.toList());

        docStream = Stream.of(imageLocalizedDocs);
        docStream.filter(inDocumentIds.negate());
        operations.addAll(docStream.map(ProviderOperations.LOCALIZED_DOCUMENT_INSERT)
                .collect(Collectors.toList())
        );

        docStream = Stream.of(imageLocalizedDocs);
        docStream.filter(inDocumentIds);
        operations.addAll(docStream.map(ProviderOperations.LOCALIZED_DOCUMENT_UPDATE)
                .collect(Collectors.toList())
        );

        // Delete dangling documents
        Predicate<String> isLocalizedDocumentId = new Predicate<String>() {
            // Keeps a document when the incoming comment still lists it as a file or an image.
            @Override
            public boolean test(final String documentId) {
                return Stream.of(fileLocalizedDocs).anyMatch(new Predicate<ApiLocalizedDocument>() {
                    @Override
                    public boolean test(ApiLocalizedDocument document) {
                        return document.getId().equals(documentId);
                    }
                }) || Stream.of(imageLocalizedDocs).anyMatch(new Predicate<ApiLocalizedDocument>() {
                    @Override
                    public boolean test(ApiLocalizedDocument document) {
                        return document.getId().equals(documentId);
                    }
                });
            }
        };
        Predicate<String> isCommentDocumentId = new Predicate<String>() {
            @Override
            public boolean test(final String documentId) {
                // Looks only at stored relations of comments outside this response. If any of them
                // uses the document id, the document is kept.
                Stream<CommentCommentDocument> commentDocumentStream = Stream.of(commentDocuments);
                commentDocumentStream.filter(commentExists.negate());
                return commentDocumentStream.anyMatch(new Predicate<CommentCommentDocument>() {
                    @Override
                    public boolean test(CommentCommentDocument commentDocument) {
                        return commentDocument.getDocumentId().equals(documentId);
                    }
                });
            }
        };
        Predicate<String> isPostDocumentId = new Predicate<String>() {
            @Override
            public boolean test(final String documentId) {
                // Keeps a document that a post relation still uses.
                return Stream.of(postDocuments).anyMatch(new Predicate<PostDocument>() {
                    @Override
                    public boolean test(PostDocument postDocument) {
                        return postDocument.getDocumentId().equals(documentId);
                    }
                });
            }
        };
        Predicate<String> isWidgetItemId = new Predicate<String>() {
            @Override
            public boolean test(String widgetItemId) {
                // Matches against widget item ids of files and image-gallery widgets only; a match
                // keeps the document.
                return widgetItemIds.contains(widgetItemId);
            }
        };
        // Candidates are the document ids of all stored comment relations. After the four
        // exclusions, the remaining ids are meant to be documents that only this comment
        // referenced and no longer lists. An id stored in several relations appears once per
        // relation.
        Stream<String> stringStream = Stream.of(commentDocuments)
                .map(CommentCommentDocument.DOCUMENT_ID_SELECTOR);
        stringStream.filter(isLocalizedDocumentId.negate());
        stringStream.filter(isCommentDocumentId.negate());
        stringStream.filter(isPostDocumentId.negate());
        stringStream.filter(isWidgetItemId.negate());
        operations.addAll(stringStream.map(ProviderOperations.LOCALIZED_DOCUMENT_DELETE)
                .collect(Collectors.toList())
        );

        // Insert/update comment authors
        Stream<ApiUser> userStream = Stream.of(comments).map(ApiComment.GET_AUTHOR_FUNCTION);
        // The author is taken once per comment and null authors are dropped. Unlike
        // SingleUserBatch, this uses the partial user operations.
        userStream.filter(Predicate.isNotNull());
        userStream.filter(inUserIds.negate());
        operations.addAll(userStream.map(ProviderOperations.USER_INSERT_PARTIAL)
                .collect(Collectors.toList())
        );

        userStream = Stream.of(comments).map(ApiComment.GET_AUTHOR_FUNCTION);
        userStream.filter(Predicate.isNotNull());
        userStream.filter(inUserIds);
        operations.addAll(userStream.map(ProviderOperations.USER_UPDATE_PARTIAL)
                .collect(Collectors.toList())
        );
        // Delete the comment if need be
        if (!TextUtils.isEmpty(commentIdToDelete)) {
            // Appended after all other operations. An empty or null id adds nothing, and that is
            // how saveComment skips the delete.
            Uri deleteUri = CommentsTable.uriForId(commentIdToDelete);
            operations.add(ContentProviderOperation.newDelete(deleteUri).build());
        }
        return operations;
    }

    private List<String> queryCommentIds(String contentId, String parentId) {
        // try-with-resources closes the cursor on every path, including the early empty return.
        try (final Cursor commentIdCursor = getResolver().query(
                CommentsTable.rawUri(),
                CommentIdQuery.commentIdProjection,
                CommentIdQuery.selectionFor(contentId, parentId),
                CommentIdQuery.selectionArgsFor(contentId, parentId),
                null)) {
            // No first row means no stored comment for this content and parent, so the incoming
            // comment is treated as new.
            if (!CursorUtils.moveToFirst(commentIdCursor)) {
                return Collections.emptyList();
            }
            // Looks up the column by the projection name; asList reads that column from each row.
            int columnIndex = commentIdCursor.getColumnIndex("comment_id");
            return CursorRowSet.of(commentIdCursor)
                    .asList(columnIndex);
        }
    }

    private List<ApiComment> toCommentList(ApiCommentResponse response) {
        return Collections.singletonList(response.getComment());
    }

    private List<CommentCommentDocument> queryCommentDocuments() {
        // Loads every stored comment-document relation, not only those of this comment, because
        // the dangling-document check also needs the relations of other comments.
        try (Cursor commentDocumentCursor = getResolver().query(
                CommentsCommentDocumentsTable.rawUri(),
                CommentDocumentProjection.commentDocumentProjection, null, null, null)) {
            if (!CursorUtils.moveToFirst(commentDocumentCursor)) {
                return Collections.emptyList();
            }
            return CursorRowSet.of(commentDocumentCursor).map(CommentCommentDocument.FROM_CURSOR);
        }
    }

    private List<String> queryDocumentIds() {
        // All stored document ids, used to choose between insert and update for file and image
        // documents.
        try (Cursor documentIdCursor = getResolver().query(
                DocumentsTable.rawUri(),
                DocumentIdProjection.documentIdProjection, null, null, null)) {
            if (!CursorUtils.moveToFirst(documentIdCursor)) {
                return Collections.emptyList();
            }
            int columnIndex = documentIdCursor.getColumnIndex("document_id");
            return CursorRowSet.of(documentIdCursor).asList(columnIndex);
        }
    }

    private List<PostDocument> queryPostDocuments() {
        // All post relations. Only their document ids are used, to keep documents that posts still
        // reference.
        try (final Cursor postDocumentCursor = getResolver().query(
                PostsPostDocumentsTable.rawUri(),
                PostDocumentProjection.postDocumentProjection, null, null, null)) {
            if (!CursorUtils.moveToFirst(postDocumentCursor)) {
                return Collections.emptyList();
            }
            return CursorRowSet.of(postDocumentCursor).map(PostPostDocumentConverter::fromCursor);
        }
    }

    private List<String> queryUserIds() {
        // All stored user ids, compared with each author's resolved id.
        try (Cursor cursor = getResolver().query(UsersTable.rawUri(), UserIdProjection.userIdProjection, null, null, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }
            int columnIndex = cursor.getColumnIndex("user_id");
            return CursorRowSet.of(cursor).asList(columnIndex);
        }
    }

    private List<String> queryWidgetItemIds() {
        // The two placeholders are bound in order to the FILES and IMAGE_GALLERY matchers, so only
        // widget items of those two types come back.
        String selection = WidgetTypeSelection.widgetTypeSelection();
        String[] selectionArgs = {
                ApiComponent.WidgetType.FILES.getMatcher(),
                ApiComponent.WidgetType.IMAGE_GALLERY.getMatcher()
        };
        try (Cursor cursor = getResolver().query(
                ContentWidgetsWidgetItemTable.contentWidgetsWidgetItemUri,
                WidgetItemIdProjection.widgetItemIdProjection, selection, selectionArgs, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }
            int columnIndex = cursor.getColumnIndex("content_widget_widget_item__widget_item_id");
            return CursorRowSet.of(cursor).asList(columnIndex);
        }
    }

    @Override
    protected List buildOperations(ApiResponse response) {
        return createBatch((ApiCommentResponse) response);
    }

    /**
     * Passes null as commentIdToDelete, so no extra delete is added.
     */
    public void saveComment(ApiCommentResponse response, String contentId, String parentId) {
        saveCommentAndDelete(response, contentId, parentId, null);
    }

    /**
     * Builds the whole list first and hands it to applyBatch in one call. A non-empty
     * commentIdToDelete is removed in the same batch, appended after the new comment's operations.
     */
    public void saveCommentAndDelete(ApiCommentResponse response, String contentId, String parentId, String commentIdToDelete) {
        applyBatch(buildBatch(response, contentId, parentId, commentIdToDelete));
    }

    protected List<ContentProviderOperation> createBatch(ApiCommentResponse response) {
        throw new IllegalAccessError("createBatch(ApiCommentResponse response) should not be called, use createBatch(ApiCommentResponse response, SaveCommentRequest request) instead");
    }

}
