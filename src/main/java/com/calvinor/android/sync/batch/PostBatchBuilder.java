/*
 * Turns one page of posts fetched from the API into a list of content-provider operations that
 * bring local posts, post-document links, documents and post authors in line with that page, then
 * passes the list to the inherited applyBatch. applyPostBatch is the entry point. buildOperations
 * first reads snapshots of stored post ids, document ids, comment-document links, post-document
 * links, widget item ids and user ids through the ContentResolver. It then tests each response
 * item against those snapshots to choose insert, update or delete operations. The snapshots are
 * read once and are not refreshed while operations are built, so every decision reflects the
 * stored state before the batch runs.
 */
package com.calvinor.android.sync.batch;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;

import com.calvinor.android.common2.CommentCommentDocument;
import com.calvinor.android.common2.PostDocument;
import com.calvinor.android.cursor.CursorRowSet;
import com.calvinor.android.cursor.CursorUtils;
import com.calvinor.android.cursor.SelectionBuilder;
import com.calvinor.android.http.model.ApiComponent;
import com.calvinor.android.http.model.ApiLocalizedDocument;
import com.calvinor.android.http.model.ApiPost;
import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.response.ApiPostListResponse;
import com.calvinor.android.http.model.response.ApiResponse;
import com.calvinor.android.provider.converters.PostPostDocumentConverter;
import com.calvinor.android.provider.converters.ProviderOperations;
import com.calvinor.android.provider.tables.CommentsCommentDocumentsTable;
import com.calvinor.android.provider.tables.ContentWidgetsWidgetItemTable;
import com.calvinor.android.provider.tables.DocumentsTable;
import com.calvinor.android.provider.tables.PostsPostDocumentsTable;
import com.calvinor.android.provider.tables.PostsTable;
import com.calvinor.android.provider.tables.UsersTable;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.function.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Keeps no state of its own beyond the resolver handed to the base class, so each applyPostBatch
 * call queries the provider afresh.
 */
public final class PostBatchBuilder extends BaseBatchUpdate {

    /**
     * Appends operations in a fixed order: post inserts, updates and deletes; image link and file
     * link inserts and updates; link deletes; image and file document inserts and updates;
     * document deletes; then author inserts and updates. postListResponse and
     * postIdsFromPreviousLoad must be non-null because getItems and contains are called on them,
     * while a response with null items counts as an empty page.
     */
    private List<ContentProviderOperation> buildOperations(final ApiPostListResponse postListResponse,
                                                           String communityId, boolean isOnlyPinned, final List<String> postIdsFromPreviousLoad) {
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // Unscoped list of every stored post id, used to choose insert versus update whatever the
        // community.
        final List<String> knownPostIds = queryAllPostIds();
        // Scoped to communityId and the pinned flag, and only these ids are candidates for
        // deletion. isOnlyPinned is a primitive boxed to a non-null value here, so the pinned
        // condition is always applied and only a null communityId drops the community condition.
        final List<String> postsFromCommunityIds = queryPostIds(communityId, isOnlyPinned);
        final List<String> knownDocumentIds = queryDocumentIds();
        final List<CommentCommentDocument> commentCommentDocuments = queryCommentDocuments();
        final List<PostDocument> existingPostDocuments = queryPostDocuments();
        // Limited to items of the files and image-gallery widget types and used in step 7 to keep
        // documents those widgets still reference.
        final List<String> widgetItemIds = queryWidgetItemIds();
        final List<String> knownUserIds = queryUserIds();

        final List<ApiPost> items = getPostsOrEmpty(postListResponse);
        // Ids of the posts in this page, read by the post deletion predicate below.
        final List<String> postIdsFromResponse = Stream.of(items).map(ApiPost.GET_ID_FUNCTION).collect(Collectors.toUnmodifiableList());

        // Returns true when the post id is already stored, so its negation selects posts to insert
        // and the predicate itself selects posts to update.
        final Predicate<ApiPost> isNewPost = new Predicate<ApiPost>() {
            @Override
            public boolean test(ApiPost post) {
                return knownPostIds.contains(post.getId());
            }
        };
        // Returns true when the document id is already stored; negated for inserts, used as is for
        // updates.
        final Predicate<ApiLocalizedDocument> isNewDocument = new Predicate<ApiLocalizedDocument>() {
            @Override
            public boolean test(ApiLocalizedDocument document) {
                return knownDocumentIds.contains(document.getId());
            }
        };
        // Links match on post id and document id only, ignoring position and type, so a stored
        // link whose position changed is routed to update rather than insert.
        final Predicate<PostDocument> isNewPostDocuments = new Predicate<PostDocument>() {
            @Override
            public boolean test(final PostDocument postDocument) {
                return CollectionsKt.any(existingPostDocuments, it -> postDocument.getPostId().equals(it.getPostId()) && postDocument.getDocumentId().equals(it.getDocumentId()));
            }
        };
        // Compares the author's resolved id, not any other id field, against stored user ids.
        final Predicate<ApiUser> isNewUser = new Predicate<ApiUser>() {
            @Override
            public boolean test(ApiUser user) {
                return knownUserIds.contains(user.getResolvedId());
            }
        };

// 1. post upsert
// 1.1. create posts
        Stream<ApiPost> createdPosts = Stream.of(items);
        // Selects response posts whose id is not yet stored; each selected post is mapped through
        // POST_INSERT_ALT.
        createdPosts.filter(isNewPost.negate());
        operations.addAll((Collection<ContentProviderOperation>) createdPosts.map(ProviderOperations.POST_INSERT_ALT).collect(Collectors.toList()));

// 1.2. update posts
        Stream<ApiPost> updatedPosts = Stream.of(items);
        // Posts whose id is already stored are mapped through POST_UPDATE_ALT.
        updatedPosts.filter(isNewPost);
        operations.addAll((Collection<ContentProviderOperation>) updatedPosts.map(ProviderOperations.POST_UPDATE_ALT).collect(Collectors.toList()));

// 1.3 delete posts
        final Predicate<String> isDeletedPostId = new Predicate<String>() {
            @Override
            public boolean test(String postId) {
                // A scoped stored post is selected for deletion only when it is absent from both
                // this page and the previous load; for example scope {a, b, c}, page {a} and
                // previous load {b} leave only c.
                return !postIdsFromResponse.contains(postId) && !postIdsFromPreviousLoad.contains(postId);
            }
        };
        // Starts from the scoped ids, so stored posts outside communityId and the pinned filter
        // are not examined for deletion.
        Stream<String> deletedPostIds = Stream.of(postsFromCommunityIds);
        deletedPostIds.filter(isDeletedPostId);
        operations.addAll((Collection<ContentProviderOperation>) deletedPostIds.map(ProviderOperations.POST_DELETE).collect(Collectors.toList()));

// 2. post_document upsert (image documents)
// 2.1 create post_document (images)
        Stream<PostDocument> imagePostDocumentStream = Stream.of(items)
           .flatMap(ApiPost.GET_POST_POST_DOCUMENT_IMAGES_FUNCTION);
        // Null link entries from flatMap are selected out so the pair predicates can call
        // getPostId and getDocumentId on every element.
        imagePostDocumentStream.filter(Predicate.<PostDocument>isNotNull());
        // Collected into a list because it is streamed twice here and read again by the step 4
        // predicate.
        final List<PostDocument> imagePostDocuments = imagePostDocumentStream.collect(Collectors.toList());
        Stream<PostDocument> createdImagePostDocuments = Stream.of(imagePostDocuments);
        createdImagePostDocuments.filter(isNewPostDocuments.negate());
        operations.addAll((Collection<ContentProviderOperation>) createdImagePostDocuments
           .map(ProviderOperations.POST_DOCUMENT_INSERT)
           .collect(Collectors.toList()));

// 2.2 update post_document (images)
        Stream<PostDocument> updatedImagePostDocuments = Stream.of(imagePostDocuments);
        // Image links whose post and document pair is already stored become updates.
        updatedImagePostDocuments.filter(isNewPostDocuments);
        operations.addAll((Collection<ContentProviderOperation>) updatedImagePostDocuments
           .map(ProviderOperations.POST_DOCUMENT_UPDATE)
           .collect(Collectors.toList()));

// 3. post_document upsert
// 3.1 create post_document
        Stream<PostDocument> filePostDocumentStream = Stream.of(items)
           .flatMap(ApiPost.GET_POST_POST_DOCUMENT_FILES_FUNCTION);
        // Same handling as the image links, applied to file attachments and kept apart from them.
        filePostDocumentStream.filter(Predicate.<PostDocument>isNotNull());
        final List<PostDocument> filePostDocuments = filePostDocumentStream.collect(Collectors.toList());
        Stream<PostDocument> createdFilePostDocuments = Stream.of(filePostDocuments);
        createdFilePostDocuments.filter(isNewPostDocuments.negate());
        operations.addAll((Collection<ContentProviderOperation>) createdFilePostDocuments
           .map(ProviderOperations.POST_DOCUMENT_INSERT)
           .collect(Collectors.toList()));

// 3.2 update post_document
        Stream<PostDocument> updatedFilePostDocuments = Stream.of(filePostDocuments);
        updatedFilePostDocuments.filter(isNewPostDocuments);
        operations.addAll((Collection<ContentProviderOperation>) updatedFilePostDocuments
           .map(ProviderOperations.POST_DOCUMENT_UPDATE)
           .collect(Collectors.toList()));

// 4. post_document delete
        final Predicate<PostDocument> isImageOrFilePostDocument = new Predicate<PostDocument>() {
            // A stored link survives only if the same post and document pair appears among this
            // page's image or file links.
            @Override
            public boolean test(final PostDocument postDocument) {
                return CollectionsKt.any(filePostDocuments, it -> postDocument.getPostId().equals(it.getPostId()) && postDocument.getDocumentId().equals(it.getDocumentId()))
                   || CollectionsKt.any(imagePostDocuments, it -> postDocument.getPostId().equals(it.getPostId()) && postDocument.getDocumentId().equals(it.getDocumentId()));
            }
        };
        // Returns true when the link's post is in this page, so links of posts outside the page
        // are never deleted here. Each call streams all response items again.
        final Predicate<PostDocument> isDeletedPostDocument = new Predicate<PostDocument>() {
            @Override
            public boolean test(final PostDocument postDocument) {
                return Stream.of(items).map(ApiPost.GET_ID_FUNCTION).anyMatch(new Predicate<String>() {
                    @Override
                    public boolean test(String it) {
                        return it.equals(postDocument.getPostId());
                    }
                });
            }
        };

        // Example: stored links (p1,d1), (p1,d2) and (p2,d3), with a page holding p1 and only the
        // image link (p1,d1). (p1,d2) meets both conditions and is mapped to a delete, while
        // (p2,d3) stays because p2 is not in the page.
        Stream<PostDocument> deletedPostDocuments = Stream.of(existingPostDocuments);
        deletedPostDocuments.filter(isDeletedPostDocument);
        deletedPostDocuments.filter(isImageOrFilePostDocument.negate());
        operations.addAll((Collection<ContentProviderOperation>) deletedPostDocuments
           .map(ProviderOperations.POST_DOCUMENT_DELETE)
           .collect(Collectors.toList()));

// 5. document upsert (document images)
// 5.1 create document (images)
        Stream<ApiLocalizedDocument> imageDocumentStream = Stream.of(items)
           .flatMap(ApiPost.GET_IMAGES_FUNCTION);
        // Null documents are excluded so isNewDocument can call getId on each one.
        imageDocumentStream.filter(Predicate.<ApiLocalizedDocument>isNotNull());
        // Kept as a list for reuse by isLocalizedDocumentId in step 7.
        final List<ApiLocalizedDocument> imageDocuments = imageDocumentStream.collect(Collectors.toList());
        Stream<ApiLocalizedDocument> createdImageDocuments = Stream.of(imageDocuments);
        createdImageDocuments.filter(isNewDocument.negate());
        operations.addAll((Collection<ContentProviderOperation>) createdImageDocuments
           .map(ProviderOperations.LOCALIZED_DOCUMENT_INSERT)
           .collect(Collectors.toList()));

// 5.2 update document (images)
        Stream<ApiLocalizedDocument> updatedImageDocuments = Stream.of(imageDocuments);
        updatedImageDocuments.filter(isNewDocument);
        operations.addAll((Collection<ContentProviderOperation>) updatedImageDocuments
           .map(ProviderOperations.LOCALIZED_DOCUMENT_UPDATE)
           .collect(Collectors.toList()));

// 6. document upsert (document files)
// 6.1 create document
        Stream<ApiLocalizedDocument> fileDocumentStream = Stream.of(items)
           .flatMap(ApiPost.GET_FILES_FUNCTION);
        // File documents go through the same null check, insert and update split as images,
        // against the same stored document snapshot.
        fileDocumentStream.filter(Predicate.<ApiLocalizedDocument>isNotNull());
        final List<ApiLocalizedDocument> fileDocuments = fileDocumentStream.collect(Collectors.toList());
        Stream<ApiLocalizedDocument> createdFileDocuments = Stream.of(fileDocuments);
        createdFileDocuments.filter(isNewDocument.negate());
        operations.addAll((Collection<ContentProviderOperation>) createdFileDocuments
           .map(ProviderOperations.LOCALIZED_DOCUMENT_INSERT)
           .collect(Collectors.toList()));

// 6.2 update document
        Stream<ApiLocalizedDocument> updatedFileDocuments = Stream.of(fileDocuments);
        updatedFileDocuments.filter(isNewDocument);
        operations.addAll((Collection<ContentProviderOperation>) updatedFileDocuments
           .map(ProviderOperations.LOCALIZED_DOCUMENT_UPDATE)
           .collect(Collectors.toList()));

// 7. documents delete
        Predicate<String> isLocalizedDocumentId = new Predicate<String>() {
            // True when the id belongs to any image or file document of this page.
            @Override
            public boolean test(final String documentId) {
                return Stream.of(fileDocuments).anyMatch(new Predicate<ApiLocalizedDocument>() {
                    @Override
                    public boolean test(ApiLocalizedDocument it) {
                        return it.getId().equals(documentId);
                    }
                }) || Stream.of(imageDocuments).anyMatch(new Predicate<ApiLocalizedDocument>() {
                    @Override
                    public boolean test(ApiLocalizedDocument it) {
                        return it.getId().equals(documentId);
                    }
                });
            }
        };

        // True when the id is still used by a stored link whose post is outside this page, since
        // step 4 leaves such links in place. The stored links are streamed again for every id
        // tested.
        Predicate<String> isDocumentIdOfPostDocument = new Predicate<String>() {
            @Override
            public boolean test(final String documentId) {
                Stream<PostDocument> keptPostDocuments = Stream.of(existingPostDocuments);
                keptPostDocuments.filter(isDeletedPostDocument.negate());
                return keptPostDocuments.anyMatch(new Predicate<PostDocument>() {
                    @Override
                    public boolean test(PostDocument postDocument) {
                        return postDocument.getDocumentId().equals(documentId);
                    }
                });
            }
        };

        // True when any stored comment attachment refers to the document.
        Predicate<String> isCommentDocumentId = new Predicate<String>() {
            @Override
            public boolean test(final String documentId) {
                return Stream.of(commentCommentDocuments).anyMatch(new Predicate<CommentCommentDocument>() {
                    @Override
                    public boolean test(CommentCommentDocument commentDocument) {
                        return commentDocument.getDocumentId().equals(documentId);
                    }
                });
            }
        };

        // True when a files or image-gallery widget item has the same id as the document; the
        // document id is compared directly with widget item ids.
        Predicate<String> isWidgetItemId = new Predicate<String>() {
            @Override
            public boolean test(String widgetItemId) {
                return widgetItemIds.contains(widgetItemId);
            }
        };

        // Candidates come only from document ids of stored post links, so a document never linked
        // to a post is not considered. A document linked from several stored posts yields its id
        // once per link.
        Stream<String> deletedDocumentIds = Stream.of(existingPostDocuments)
          .map(PostDocument.documentIdSelector);
        // An id is deleted only when all four negated predicates hold. Example: stored link
        // (p1,d1), page holding p1 with no attachments, and d1 used by no comment or widget item.
        // d1 is not in the page, and its only link belongs to a paged post, so it is mapped to a
        // delete.
        deletedDocumentIds.filter(isLocalizedDocumentId.negate());
        deletedDocumentIds.filter(isDocumentIdOfPostDocument.negate());
        deletedDocumentIds.filter(isCommentDocumentId.negate());
        deletedDocumentIds.filter(isWidgetItemId.negate());
        operations.addAll((Collection<ContentProviderOperation>) deletedDocumentIds
          .map(ProviderOperations.LOCALIZED_DOCUMENT_DELETE)
          .collect(Collectors.toList()));

// 8. user upsert from posts
// 8.1 create users
        Stream<ApiUser> createdUsers = Stream.of(items)
           .map(ApiPost.GET_AUTHOR_FUNCTION);
        // Authors are taken one per post, so an author of two posts in the page is tested twice
        // against the same user snapshot. Posts with no author give null and are excluded before
        // isNewUser calls getResolvedId.
        createdUsers.filter(Predicate.<ApiUser>isNotNull().and(isNewUser.negate()));
        operations.addAll((Collection<ContentProviderOperation>) createdUsers
           .map(ProviderOperations.USER_INSERT_PARTIAL)
           .collect(Collectors.toList()));

// 8.2 update users
        Stream<ApiUser> updatedUsers = Stream.of(items)
           .map(ApiPost.GET_AUTHOR_FUNCTION);
        // Stored authors become partial updates through USER_UPDATE_PARTIAL.
        updatedUsers.filter(Predicate.<ApiUser>isNotNull().and(isNewUser));
        operations.addAll((Collection<ContentProviderOperation>) updatedUsers
           .map(ProviderOperations.USER_UPDATE_PARTIAL)
           .collect(Collectors.toList()));

        // Returned unapplied; applyPostBatch passes it to applyBatch.
        return operations;
    }

    /**
     * Loads every stored comment-document link. try-with-resources closes the cursor on every
     * path, including the early empty return.
     */
    private List<CommentCommentDocument> queryCommentDocuments() {
        try (final Cursor cursor = getResolver().query(CommentsCommentDocumentsTable.rawUri(),
           CommentDocumentColumns.projection, null, null, null)) {
            // When there is no first row, an empty list is returned, so the predicates see an
            // empty snapshot instead of reading rows from an empty cursor.
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }
            // Each row is converted by FROM_CURSOR from the columns listed in
            // CommentDocumentColumns.
            return CursorRowSet.of(cursor).map(CommentCommentDocument.FROM_CURSOR);
        }
    }

    private List<String> queryDocumentIds() {
        try (final Cursor cursor = getResolver().query(DocumentsTable.rawUri(),
           DocumentIdColumns.projection, null, null, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }
            // getColumnIndex returns -1 when the projection lacks the column, so this name must
            // match DocumentIdColumns.
            final int documentIdIndex = cursor.getColumnIndex("document_id");
            return CursorRowSet.of(cursor).asList(documentIdIndex);
        }
    }

    /**
     * Both filters are null, so queryPostIds runs with no selection and returns every stored post
     * id.
     */
    private List<String> queryAllPostIds() {
        return queryPostIds(null, null);
    }

    /**
     * Builds a selection from whichever optional filters are non-null, joining them with AND when
     * both are set. Arguments are listed in the same order as their placeholders.
     */
    private List<String> queryPostIds(String communityId, Boolean isOnlyPinned) {
        final String selection;
        final String[] selectionArgs;

        if (communityId != null && isOnlyPinned != null) {
            selection = SelectionBuilder.combineAnd(
                "post_community_id = ?",
                "post_is_pinned = ?"
            );
            // Example: communityId "c1" with isOnlyPinned true gives args {"c1",
            // Integer.toString(booleanToInt(true))}, with the community first to fill the first
            // placeholder.
            selectionArgs = new String[] {
                communityId,
                Integer.toString(SelectionBuilder.booleanToInt(isOnlyPinned))
            };
        } else if (communityId != null) {
            selectionArgs = new String[] {
                communityId
            };
            selection = "post_community_id = ?";
        } else if (isOnlyPinned != null) {
            selectionArgs = new String[] {
                Integer.toString(SelectionBuilder.booleanToInt(isOnlyPinned))
            };
            selection = "post_is_pinned = ?";
        } else {
            // With no filter, a null selection and null args query the whole posts table.
            selection = null;
            selectionArgs = null;
        }

        try (final Cursor cursor = getResolver().query(PostsTable.rawUri(),
           PostIdColumns.projection, selection, selectionArgs, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }
            // Must match the single column in PostIdColumns.
            final int postIdIndex = cursor.getColumnIndex("post_id");
            return CursorRowSet.of(cursor).asList(postIdIndex);
        }
    }

    /**
     * Only null items are replaced; a non-null list is returned as it is.
     */
    private List<ApiPost> getPostsOrEmpty(final ApiPostListResponse postListResponse) {
        final List<ApiPost> items = postListResponse.getItems();
        return items == null ? Collections.emptyList() : items;
    }

    private List<PostDocument> queryPostDocuments() {
        try (final Cursor cursor = getResolver().query(PostsPostDocumentsTable.rawUri(),
           PostDocumentColumns.projection, null, null, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }
            // Rows become PostDocument objects through PostPostDocumentConverter, which reads the
            // four columns of PostDocumentColumns.
            return CursorRowSet.of(cursor).map(PostPostDocumentConverter::fromCursor);
        }
    }

    private List<String> queryUserIds() {
        try (final Cursor cursor = getResolver().query(UsersTable.rawUri(),
           UserIdColumns.projection, null, null, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }
            // Must match the single column in UserIdColumns.
            int idIndex = cursor.getColumnIndex("user_id");
            return CursorRowSet.of(cursor).asList(idIndex);
        }
    }

    private List<String> queryWidgetItemIds() {
        // The two arguments fill the two placeholders of contentWidgetSelection in order, so a row
        // matches when its widget type equals either the files matcher or the image-gallery
        // matcher.
        try (final Cursor cursor =
                           getResolver().query(ContentWidgetsWidgetItemTable.contentWidgetsWidgetItemUri,
                              WidgetItemColumns.projection, ContentWidgetSelection2.contentWidgetSelection(),
                              new String[]{ApiComponent.WidgetType.FILES.getMatcher(), ApiComponent.WidgetType.IMAGE_GALLERY.getMatcher()}, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }
            // Must match the single column in WidgetItemColumns.
            int idIndex = cursor.getColumnIndex("content_widget_widget_item__widget_item_id");
            return CursorRowSet.of(cursor).asList(idIndex);
        }
    }

    /**
     * The resolver is held by the base class and reached through getResolver by every query here.
     */
    public PostBatchBuilder(ContentResolver resolver) {
        super(resolver);
    }

    /**
     * Base-class hook for a single response. It delegates to createBatch3, which always throws, so
     * this class cannot be driven through the one-argument path.
     */
    @Override
    protected List<ContentProviderOperation> buildOperations(ApiResponse response) {
        return createBatch3((ApiPostListResponse) response);
    }

    /**
     * Builds operations for this page against the current stored state and applies them all in one
     * applyBatch call.
     */
    public void applyPostBatch(ApiPostListResponse response, String communityId, boolean isOnlyPinned, List<String> postIdsFromPreviousLoad) {
        applyBatch(buildOperations(response, communityId, isOnlyPinned, postIdsFromPreviousLoad));
    }

    protected List<ContentProviderOperation> createBatch3(ApiPostListResponse response) {
        // IllegalAccessError is an Error, not an Exception, so catch (Exception) handlers do not
        // intercept it.
        throw new IllegalAccessError("createBatch(ApiPostListResponse response) should not be called, use createBatch(ApiPostListResponse response, String communityId, boolean isOnlyPinned, List<String> postIdsFromPreviousLoad) instead");
    }

    /**
     * Interface fields are implicitly public static final, so each projection is a shared constant
     * array.
     */
    private interface PostIdColumns {
        String[] projection = new String[] { "post_id" };
    }

    private interface DocumentIdColumns {
        String[] projection = new String[] { "document_id" };
    }

    private interface CommentDocumentColumns {
        /**
         * Read through CommentCommentDocument.FROM_CURSOR; step 7 uses only the document id.
         */
        String[] projection = new String[] {
           "comment_comment_document__comment_id",
           "comment_comment_document__document_id",
           "comment_comment_document__position",
           "comment_comment_document__type",
        };
    }

    private interface PostDocumentColumns {
        /**
         * Read by PostPostDocumentConverter; steps 4 and 7 compare only the post and document ids.
         */
        String[] projection = new String[] {
           "post_post_document__document_id",
           "post_post_document__post_id",
           "post_post_document__position",
           "post_post_document__type",
        };
    }

    private interface UserIdColumns {
        String[] projection = new String[] { "user_id" };
    }

    private interface WidgetItemColumns {
        /**
         * Single column from the widget item join, read by queryWidgetItemIds.
         */
        String[] projection = new String[] { "content_widget_widget_item__widget_item_id" };
    }
}
