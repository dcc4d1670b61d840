/*
 * Turns one page of a remote comment list into a batch of content-provider operations that brings
 * local comments, their comment-document links, the documents themselves and the comment authors
 * in line with that page. sync builds the operations and passes them to the inherited applyBatch,
 * while the one-argument buildOperations only throws, so callers must supply the request. Each
 * section first reads a snapshot of the relevant local ids. It then splits response items into
 * inserts (absent locally) and updates (present), and adds deletes for local rows the page no
 * longer holds. Operations are appended in a fixed order: comments, links, link deletes,
 * documents, document deletes, authors, then comment deletes.
 */
package com.calvinor.android.sync.batch;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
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
import com.calvinor.android.http.model.request.CommentListRequest;
import com.calvinor.android.http.model.response.ApiCommentListResponse;
import com.calvinor.android.provider.converters.PostPostDocumentConverter;
import com.calvinor.android.provider.converters.ProviderOperations;
import com.calvinor.android.provider.tables.CommentsCommentDocumentsTable;
import com.calvinor.android.provider.tables.CommentsTable;
import com.calvinor.android.provider.tables.ContentWidgetsWidgetItemTable;
import com.calvinor.android.provider.tables.DocumentsTable;
import com.calvinor.android.provider.tables.PostsPostDocumentsTable;
import com.calvinor.android.provider.tables.UsersTable;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.function.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CommentSyncBatch extends BaseBatchUpdate<ApiCommentListResponse> {
    /**
     * Projection for the comment-document link table, read back through
     * CommentCommentDocument.FROM_CURSOR in queryCommentDocuments.
     */
    private interface CommentDocumentColumns {
        // @formatter:off
        String[] columns = {
                "comment_comment_document__comment_id",
                "comment_comment_document__document_id",
                "comment_comment_document__position",
                "comment_comment_document__type"
        };
        // @formatter:on
    }

    /**
     * Single-column projection for queryDocumentIds, which looks the same name up again with
     * getColumnIndex, so the two must change together.
     */
    private interface DocumentIdColumns {
        // @formatter:off
        String[] columns = { "document_id" };
        // @formatter:on
    }

    /**
     * Projection for post-document links, turned into PostDocument objects only so that documents
     * still referenced by posts are kept from deletion.
     */
    private interface PostDocumentColumns {
        // @formatter:off
        String[] columns = {
                "post_post_document__document_id",
                "post_post_document__post_id",
                "post_post_document__position",
                "post_post_document__type"
        };
        // @formatter:on
    }

    /**
     * Projection for queryUserIds, whose result decides whether each comment author gets a partial
     * insert or a partial update.
     */
    private interface UserIdColumns {
        // @formatter:off
        String[] columns = { "user_id" };
        // @formatter:on
    }

    /**
     * Projection for queryWidgetItemIds; those widget item ids are compared against document ids
     * to keep documents still used by files or image gallery widgets.
     */
    private interface WidgetItemIdColumns {
        // @formatter:off
        String[] columns = { "content_widget_widget_item__widget_item_id" };
        // @formatter:on
    }

    public CommentSyncBatch(final ContentResolver resolver) {
        super(resolver);
    }

    /**
     * The request scopes the local comment set to one commentable item and parent, so comments of
     * other items or threads are never touched by the final delete step.
     */
    public void sync(final ApiCommentListResponse response, final CommentListRequest request) {
        List<ContentProviderOperation> operations = buildOperations(response, request);
        applyBatch(operations);
    }

    private List<ContentProviderOperation> buildOperations(final ApiCommentListResponse response,
            // @formatter:off
            final CommentListRequest request) {
        // @formatter:on
        final List<ContentProviderOperation> operations = new ArrayList<>();

        // getComments turns a null item list into an empty one, so an empty page still reaches the
        // final delete step and removes every local comment of this item and parent.
        final List<ApiComment> comments = getComments(response);
        final List<String> responseCommentIds = comments != null
                ? Stream.of(comments).map(ApiComment.GET_ID_FUNCTION).collect(Collectors.toList())
                : Collections.<String>emptyList();

        // Example: response holds c1 and c2, this query returns c1 and c3; the batch then inserts
        // c2, updates c1 and deletes c3.
        final List<String> dbCommentIds = queryCommentIds(request.getCommentableItemId(), request.getParentId());
        // Used only by the final comment delete step, which runs even when the page has no
        // comments.
        final Predicate<String> containedInResponseCommentIds = new Predicate<String>() {
            @Override
            public boolean test(final String any) {
                return responseCommentIds.contains(any);
            }
        };

        // With no comments in the page, all link, document and author lookups and operations are
        // skipped and only comment deletes are produced.
        if (!CollectionUtils.isEmpty(comments)) {
            final List<String> dbUserIds = queryUserIds();

            final Predicate<ApiComment> containedInDbCommentIds = new Predicate<ApiComment>() {
                @Override
                public boolean test(final ApiComment any) {
                    return dbCommentIds.contains(any.getId());
                }
            };
            final Predicate<ApiUser> containedInDbUserIds = new Predicate<ApiUser>() {
                @Override
                public boolean test(final ApiUser any) {
                    return dbUserIds.contains(any.getResolvedId());
                }
            };

            // These snapshots are all taken before any operation is built; nothing is applied
            // until sync calls applyBatch, so every comparison is against the state before this
            // sync.
            final List<String> dbDocumentIds = queryDocumentIds();

            final List<CommentCommentDocument> dbCommentDocuments = queryCommentDocuments();

            final List<PostDocument> dbPostDocuments = queryPostDocuments();

            final List<String> dbWidgetItemIds = queryWidgetItemIds();

            final Predicate<ApiLocalizedDocument> containedInDbDocumentIds = new Predicate<ApiLocalizedDocument>() {
                @Override
                public boolean test(final ApiLocalizedDocument any) {
                    return dbDocumentIds.contains(any.getId());
                }
            };
            // Matches a link by its (comment id, document id) pair, so a document already linked
            // to another comment still counts as a new link for this one.
            final Predicate<CommentCommentDocument> containedInDbCommentDocuments =
                    new Predicate<CommentCommentDocument>() {
                        @Override
                        public boolean test(final CommentCommentDocument any) {
                            return CollectionsKt.any(
                                    dbCommentDocuments,
                                    element -> any.getCommentId().equals(element.getCommentId())
                                            && any.getDocumentId().equals(element.getDocumentId()));
                        }
                    };

            // process the comments
            operations.addAll(Stream.of(comments)
                    .filter(containedInDbCommentIds.negate())
                    .map(ProviderOperations.COMMENT_INSERT)
                    .collect(Collectors.toList()));
            // Together with the insert pass just above, each response comment yields one
            // operation: an insert when its id is absent from dbCommentIds, an update otherwise.
            operations.addAll(Stream.of(comments)
                                      .filter(containedInDbCommentIds)
                                      .map(ProviderOperations.COMMENT_UPDATE)
                                      .collect(Collectors.toList()));

            // process the comment documents
            final List<CommentCommentDocument> responseFileDocs = Stream.of(comments)
                    .flatMap(ApiComment.GET_COMMENT_COMMENT_DOCMENT_FILES_FUNCTION)
                    .filter(Predicate.isNotNull())
                    .collect(Collectors.toList());
            // File links of all response comments, with null entries dropped, are split into
            // inserts and updates by the pair match in containedInDbCommentDocuments.
            operations.addAll(Stream.of(responseFileDocs)
                                      .filter(containedInDbCommentDocuments.negate())
                                      .map(ProviderOperations.COMMENT_DOCUMENT_INSERT)
                                      .collect(Collectors.toList()));
            operations.addAll(Stream.of(responseFileDocs)
                                      .filter(containedInDbCommentDocuments)
                                      .map(ProviderOperations.COMMENT_DOCUMENT_UPDATE)
                                      .collect(Collectors.toList()));

            // Image links go through the same pair-based insert/update split as the file links,
            // using the same insert and update operations.
            final List<CommentCommentDocument> responseImageDocs = Stream.of(comments)
                    .flatMap(ApiComment.GET_COMMENT_COMMENT_DOCUMENT_IMAGES_FUNCTION)
                    .filter(Predicate.isNotNull())
                    .collect(Collectors.toList());
            operations.addAll(Stream.of(responseImageDocs)
                                      .filter(containedInDbCommentDocuments.negate())
                                      .map(ProviderOperations.COMMENT_DOCUMENT_INSERT)
                                      .collect(Collectors.toList()));
            operations.addAll(Stream.of(responseImageDocs)
                                      .filter(containedInDbCommentDocuments)
                                      .map(ProviderOperations.COMMENT_DOCUMENT_UPDATE)
                                      .collect(Collectors.toList()));

            // delete the comment documents of the received comments that no longer exist in the remote comment list
            final Predicate<CommentCommentDocument> containedInResponseDocuments =
                    new Predicate<CommentCommentDocument>() {
                        @Override
                        public boolean test(final CommentCommentDocument any) {
                            return CollectionsKt.any(
                                    responseFileDocs, element -> any.getCommentId().equals(element.getCommentId())
                                    && any.getDocumentId().equals(element.getDocumentId())) || CollectionsKt.any(
                                    responseImageDocs, element -> any.getCommentId().equals(element.getCommentId())
                                    && any.getDocumentId().equals(element.getDocumentId()));
                        }
                    };
            // True for a local link whose comment id is one of the comments in this page; links of
            // comments outside the page are left alone by the link delete below.
            final Predicate<CommentCommentDocument> belongToComment = new Predicate<CommentCommentDocument>() {
                @Override
                public boolean test(final CommentCommentDocument any) {
                    return Stream.of(comments).anyMatch(new Predicate<ApiComment>() {
                        @Override
                        public boolean test(final ApiComment comment) {
                            return comment.getId().equals(any.getCommentId());
                        }
                    });
                }
            };
            // Example: local links c1-d1 and c1-d2, and the page lists c1 with only d1; c1-d2
            // belongs to a page comment but is not in either response link list, so it gets a
            // delete.
            operations.addAll(Stream.of(dbCommentDocuments)
                                      .filter(belongToComment)
                                      .filter(containedInResponseDocuments.negate())
                                      .map(ProviderOperations.COMMENT_DOCUMENT_DELETE)
                                      .collect(Collectors.toList()));

            // process the files and images
            final List<ApiLocalizedDocument> responseFiles = Stream.of(comments)
                    .flatMap(ApiComment.GET_FILES_FUNCTION)
                    .filter(Predicate.isNotNull())
                    .collect(Collectors.toList());
            // Attached files are compared by document id against every local document, not just
            // those linked to these comments, then inserted or updated.
            operations.addAll(Stream.of(responseFiles)
                                      .filter(containedInDbDocumentIds.negate())
                                      .map(ProviderOperations.LOCALIZED_DOCUMENT_INSERT)
                                      .collect(Collectors.toList()));
            operations.addAll(Stream.of(responseFiles)
                                      .filter(containedInDbDocumentIds)
                                      .map(ProviderOperations.LOCALIZED_DOCUMENT_UPDATE)
                                      .collect(Collectors.toList()));

            // Images go through the same document-id insert/update split as files.
            final List<ApiLocalizedDocument> responseImages = Stream.of(comments)
                    .flatMap(ApiComment.GET_IMAGES_FUNCTION)
                    .filter(Predicate.isNotNull())
                    .collect(Collectors.toList());
            operations.addAll(Stream.of(responseImages)
                                      .filter(containedInDbDocumentIds.negate())
                                      .map(ProviderOperations.LOCALIZED_DOCUMENT_INSERT)
                                      .collect(Collectors.toList()));
            operations.addAll(Stream.of(responseImages)
                                      .filter(containedInDbDocumentIds)
                                      .map(ProviderOperations.LOCALIZED_DOCUMENT_UPDATE)
                                      .collect(Collectors.toList()));

            // delete the documents that no longer exist in the comment list and are not referenced elsewhere
            final Predicate<String> containedInResponseDocumentIds = new Predicate<String>() {
                @Override
                public boolean test(final String any) {
                    // True when a document id appears among the files or images of this page.
                    return Stream.of(responseFiles).anyMatch(new Predicate<ApiLocalizedDocument>() {
                        @Override
                        public boolean test(final ApiLocalizedDocument value) {
                            return value.getId().equals(any);
                        }
                    }) || Stream.of(responseImages).anyMatch(new Predicate<ApiLocalizedDocument>() {
                        @Override
                        public boolean test(final ApiLocalizedDocument value) {
                            return value.getId().equals(any);
                        }
                    });
                }
            };

            // True when the document is still linked from a comment that is not in this page,
            // which keeps documents shared with other comments or threads.
            final Predicate<String> containedInDbCommentDocumentIds = new Predicate<String>() {
                @Override
                public boolean test(final String any) {
                    return Stream.of(dbCommentDocuments)
                            .filter(belongToComment.negate())
                            .anyMatch(new Predicate<CommentCommentDocument>() {
                                @Override
                                public boolean test(final CommentCommentDocument value) {
                                    return value.getDocumentId().equals(any);
                                }
                            });
                }
            };

            // True when any post still references the document id.
            final Predicate<String> containedInPostDocumentIds = new Predicate<String>() {
                @Override
                public boolean test(final String any) {
                    return Stream.of(dbPostDocuments).anyMatch(new Predicate<PostDocument>() {
                        @Override
                        public boolean test(final PostDocument value) {
                            return value.getDocumentId().equals(any);
                        }
                    });
                }
            };

            // True when the document id is a widget item id of a files or image gallery widget.
            final Predicate<String> containedInWidgetItemIds = new Predicate<String>() {
                @Override
                public boolean test(final String any) {
                    return dbWidgetItemIds.contains(any);
                }
            };

            // Candidates are the document ids of every local link row, and a document is deleted
            // only if all four checks fail. Example: d2 is linked only to c1, is missing from the
            // page and is used by no post or widget, so it is deleted; if c9, absent from this
            // page, also links d2, it is kept.
            operations.addAll(Stream.of(dbCommentDocuments)
                                      .map(CommentCommentDocument.DOCUMENT_ID_SELECTOR)
                                      .filter(containedInResponseDocumentIds.negate())
                                      .filter(containedInDbCommentDocumentIds.negate())
                                      .filter(containedInPostDocumentIds.negate())
                                      .filter(containedInWidgetItemIds.negate())
                                      .map(ProviderOperations.LOCALIZED_DOCUMENT_DELETE)
                                      .collect(Collectors.toList()));

            // process the authors
            operations.addAll(Stream.of(comments)
                                      .map(ApiComment.GET_AUTHOR_FUNCTION)
                                      .filter(Predicate.isNotNull())
                                      .filter(containedInDbUserIds.negate())
                                      .map(ProviderOperations.USER_INSERT_PARTIAL)
                                      .collect(Collectors.toList()));
            // Authors are matched by resolved id against local users; comments without an author
            // are skipped, and known authors get a partial update.
            operations.addAll(Stream.of(comments)
                                      .map(ApiComment.GET_AUTHOR_FUNCTION)
                                      .filter(Predicate.isNotNull())
                                      .filter(containedInDbUserIds)
                                      .map(ProviderOperations.USER_UPDATE_PARTIAL)
                                      .collect(Collectors.toList()));
        }
        // delete the comments that no longer exist in the remote comment list
        operations.addAll(Stream.of(dbCommentIds)
                                  .filter(containedInResponseCommentIds.negate())
                                  .map(ProviderOperations.COMMENT_DELETE)
                                  .collect(Collectors.toList()));

        // The comment deletes are appended last, after all link, document and author operations,
        // whether or not the page had items.
        return operations;
    }

    /**
     * Reads every post-document link without a selection; returns an empty list when the cursor
     * has no first row.
     */
    private List<PostDocument> queryPostDocuments() {
        try (Cursor cursor = getResolver().query(PostsPostDocumentsTable.rawUri(), PostDocumentColumns.columns, null, null,
                null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }
            // The cursor is already on its first row here, and the try-with-resources block closes
            // it after the rows are mapped.
            return CursorRowSet.of(cursor).map(PostPostDocumentConverter::fromCursor);
        }
    }

    /**
     * Returns every local document id, unfiltered, for the document insert/update split.
     */
    private List<String> queryDocumentIds() {
        try (Cursor cursor = getResolver().query(DocumentsTable.rawUri(), DocumentIdColumns.columns, null, null, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }

            int index = cursor.getColumnIndex("document_id");
            return CursorRowSet.of(cursor).asList(index);
        }
    }

    /**
     * Returns every local user id, used to choose between partial insert and update of authors.
     */
    private List<String> queryUserIds() {
        try (Cursor cursor = getResolver().query(UsersTable.rawUri(), UserIdColumns.columns, null, null, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }

            int index = cursor.getColumnIndex("user_id");
            return CursorRowSet.of(cursor).asList(index);
        }
    }

    /**
     * Returns the widget item ids of widgets of the files or image gallery type; the two selection
     * arguments fill the two placeholders of WidgetTypeSelection2 in that order.
     */
    private List<String> queryWidgetItemIds() {
        // @formatter:off
        try (Cursor cursor = getResolver().query(
                ContentWidgetsWidgetItemTable.contentWidgetsWidgetItemUri,
                WidgetItemIdColumns.columns,
                WidgetTypeSelection2.getWidgetTypeSelection(),
                new String[]{
                        ApiComponent.WidgetType.FILES.getMatcher(),
                        ApiComponent.WidgetType.IMAGE_GALLERY.getMatcher()
                }, null)) {
            // @formatter:on

            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }

            int index = cursor.getColumnIndex("content_widget_widget_item__widget_item_id");
            return CursorRowSet.of(cursor).asList(index);
        }
    }

    /**
     * Never returns null: a missing item list becomes an empty list, which the rest of
     * buildOperations relies on.
     */
    private List<ApiComment> getComments(final ApiCommentListResponse response) {
        List<ApiComment> items = response.getItems();
        return (items != null) ? items : Collections.<ApiComment>emptyList();
    }

    /**
     * Always throws IllegalAccessError, so this class is driven only through sync with a
     * CommentListRequest.
     */
    @Override
    protected List<ContentProviderOperation> buildOperations(final ApiCommentListResponse response) {
        throw new IllegalAccessError("createBatch(ApiCommentListResponse response) should not be called, use createBatch"
                + "(ApiCommentListResponse response, CommentListRequest request) instead");
    }

    /**
     * Reads every comment-document link across all comments, because the document delete step must
     * see links of comments outside this page.
     */
    private List<CommentCommentDocument> queryCommentDocuments() {
        try (Cursor cursor = getResolver().query(CommentsCommentDocumentsTable.rawUri(),
                CommentDocumentColumns.columns, null, null, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }

            return CursorRowSet.of(cursor).map(CommentCommentDocument.FROM_CURSOR);
        }
    }

    /**
     * Returns only the comment ids of one commentable item and parent, so the comment delete step
     * is limited to that scope.
     */
    private List<String> queryCommentIds(final String commentableItemId, final String parentId) {
        try (Cursor cursor = getResolver().query(CommentsTable.rawUri(),
                CommentQueries.projection,
                CommentQueries.buildSelection(commentableItemId, parentId),
                CommentQueries.buildSelectionArgs(commentableItemId, parentId), null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }

            int index = cursor.getColumnIndex("comment_id");
            return CursorRowSet.of(cursor).asList(index);
        }
    }

    /**
     * Builds a selection and its arguments that must stay aligned; both methods test parentId with
     * TextUtils.isEmpty so they choose the same branch.
     */
    private static final class CommentQueries {
        // @formatter:off
        static final String[] projection = {
                "comment_id"
        };
        // @formatter:on

        static String buildSelection(final String commentableItemId, final String parentId) {
            // Example: parentId null or "" gives "comment_content_id = ?" with "comment_parent_id
            // IS NULL", and buildSelectionArgs returns just the commentable item id; a non-empty
            // parentId adds a second placeholder and argument.
            if (TextUtils.isEmpty(parentId)) {
                // @formatter:off
                return SelectionBuilder.combineAnd(
                        "comment_content_id = ?",
                        "comment_parent_id IS NULL"
                );
                // @formatter:on
            }
            // @formatter:off
            return SelectionBuilder.combineAnd(
                    "comment_content_id = ?",
                    "comment_parent_id = ?"
            );
            // @formatter:on
        }

        static String[] buildSelectionArgs(final String commentableItemId, final String parentId) {
            if (TextUtils.isEmpty(parentId)) {
                return new String[] {
                        commentableItemId
                };
            }

            return new String[] {
                    commentableItemId,
                    parentId
            };
        }
    }
}
