/*
 * Merges one fetched post into the local provider as a single batch of operations. First it
 * snapshots local state: post ids in the target community, document ids, post-document links,
 * comment-document links, file and gallery widget item ids, and user ids. It then inserts or
 * updates the post, its image and file links, its localized documents and its author by testing
 * membership in those snapshots. It also deletes the post's links that the response no longer
 * lists, and deletes localized documents that are no longer referenced by the response, other
 * posts, comments or widget items. applyPostResponse and applyPostResponseForCommunity both go
 * through buildPostOperations and then applyBatch.
 */
package com.calvinor.android.sync.batch;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvinor.android.cursor.CursorRowSet;
import com.calvinor.android.cursor.CursorUtils;
import com.calvinor.android.cursor.SelectionBuilder;
import com.calvinor.android.http.model.ApiComponent;
import com.calvinor.android.http.model.ApiLocalizedDocument;
import com.calvinor.android.http.model.ApiPost;
import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.response.ApiPostResponse;
import com.calvinor.android.http.model.response.ApiResponse;
import com.calvinor.android.common2.CommentCommentDocument;
import com.calvinor.android.common2.PostDocument;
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
import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Helper class for applying posts sync result
 */
public final class PostSyncBuilder extends BaseBatchUpdate {

    /**
     * Constructor.
     *
     * @param resolver the content resolver
     */
    public PostSyncBuilder(@NonNull final ContentResolver resolver) {
        // The query helpers below get this resolver back through getResolver.
        super(resolver);
    }

    /**
     * Projection for documents.
     */
    private interface DocumentIdProjection {

        /**
         * Read by queryDocumentIds; the name must match its getColumnIndex string.
         */
        String[] columns = new String[]{
                "document_id"
        };

    }

    /**
     * Projection for post.
     */
    private static final class PostCommunityQuery {
        /**
         * Only the post id is fetched, because queryPostIds needs nothing else.
         */
        static final String[] columns = new String[]{
                "post_id"
        };

        /**
         * With no community id, only posts with no community match. Otherwise posts with no
         * community or with the given community match; for example, "c1" selects rows where
         * post_community_id is null or equals c1.
         */
        static String whereClause(@Nullable String communityId) {
            if (TextUtils.isEmpty(communityId)) {
                return "post_community_id IS NULL";
            }
            return SelectionBuilder.combineOr("post_community_id IS NULL",
                    "post_community_id = ?");
        }

        /**
         * Must stay in step with whereClause: return null when there is no placeholder, and a
         * single argument for the one "?" otherwise.
         */
        static String[] selectionArgs(@Nullable String communityId) {
            if (TextUtils.isEmpty(communityId)) {
                return null;
            }
            return new String[]{communityId};
        }
    }

    /**
     * Projection for user id.
     */
    private interface PostUserIdProjection {

        /**
         * Read by queryPostUserIds; the name must match its getColumnIndex string.
         */
        String[] columns = new String[]{
                "user_id"
        };

    }

    /**
     * Projection for post documents.
     */
    private interface PostDocumentProjection {

        /**
         * All four link columns are fetched so that each row can be turned into a PostDocument by
         * PostPostDocumentConverter.fromCursor.
         */
        String[] columns = new String[]{
                "post_post_document__document_id",
                "post_post_document__post_id",
                "post_post_document__position",
                "post_post_document__type"
        };

    }

    /**
     * Projection for comment documents.
     */
    private interface CommentDocumentProjection {

        /**
         * The comment-document link columns that CommentCommentDocument.FROM_CURSOR is given for
         * each row.
         */
        String[] columns = new String[]{
                "comment_comment_document__comment_id",
                "comment_comment_document__document_id",
                "comment_comment_document__position",
                "comment_comment_document__type"
        };

    }

    /**
     * Projection for widgets item id.
     */
    private interface WidgetItemIdProjection {

        /**
         * Read by queryWidgetItemIds; the name must match its getColumnIndex string.
         */
        String[] columns = new String[]{
                "content_widget_widget_item__widget_item_id"
        };

    }

    /**
     * Get current local post ids.
     *
     * @return post ids
     */
    @NonNull
    private List<String> queryPostIds(String communityId) {
        // Only posts within the community scope are seen, so a post stored locally only under
        // another community counts as absent and gets an insert rather than an update.
        try (Cursor cursor = getResolver().query(PostsTable.rawUri(), PostCommunityQuery.columns,
                PostCommunityQuery.whereClause(communityId),
                PostCommunityQuery.selectionArgs(communityId), null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }

            int idIndex = cursor.getColumnIndex("post_id");
            return CursorRowSet.of(cursor).asList(idIndex);

        }
    }

    /**
     * Wraps the given post into a model list.
     *
     * @param response the post response
     * @return the wrapped post
     */
    @NonNull
    private List<ApiPost> wrapPost(@NonNull final ApiPostResponse response) {
        // A one-element list lets the post go through the same stream pipelines as the multi-item
        // builders.
        return Collections.singletonList(response.getPost());
    }

    /**
     * Get current local post documents.
     *
     * @return post documents
     */
    @NonNull
    private List<PostDocument> queryPostDocuments() {
        try (Cursor cursor = getResolver().query(PostsPostDocumentsTable.rawUri(),
                PostDocumentProjection.columns, null, null, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }

            // Each row is mapped to a PostDocument while the cursor is still open.
            return CursorRowSet.of(cursor).map(PostPostDocumentConverter::fromCursor);
        }
    }

    /**
     * Get current local user ids (used to know if we need to insert or update values of local
     * users).
     *
     * @return user ids
     */
    @NonNull
    private List<String> queryPostUserIds() {
        // Reads every stored user id, without any community scope.
        try (Cursor cursor = getResolver().query(UsersTable.rawUri(), PostUserIdProjection.columns,
                null, null, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }

            int idIndex = cursor.getColumnIndex("user_id");
            return CursorRowSet.of(cursor).asList(idIndex);

        }
    }

    /**
     * Get current local comment documents.
     *
     * @return comment documents
     */
    @NonNull
    private List<CommentCommentDocument> queryContentWidgets() {
        // Reads every comment-document link row; buildPostOperations uses them so that documents
        // still attached to a comment are not deleted.
        try (Cursor cursor = getResolver().query(CommentsCommentDocumentsTable.rawUri(),
                CommentDocumentProjection.columns, null, null, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }

            return CursorRowSet.of(cursor).map(CommentCommentDocument.FROM_CURSOR);
        }
    }

    /**
     * Get current local widget item ids (used to know if we need to delete some localized
     * documents).
     *
     * @return widget item ids
     */
    @NonNull
    private List<String> queryWidgetItemIds() {
        // Restricts to widget items of the files and image gallery types; the two matcher strings
        // bind, in order, to the two placeholders from ContentWidgetSelection.
        try (Cursor cursor = getResolver().query(
                ContentWidgetsWidgetItemTable.contentWidgetsWidgetItemUri,
                WidgetItemIdProjection.columns,
                ContentWidgetSelection.contentWidgetTypeSelection(),
                new String[]{ApiComponent.WidgetType.FILES.getMatcher(),
                        ApiComponent.WidgetType.IMAGE_GALLERY.getMatcher()
                },
                null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }

            int idIndex = cursor.getColumnIndex(
                    "content_widget_widget_item__widget_item_id");
            return CursorRowSet.of(cursor).asList(idIndex);

        }
    }

    /**
     * Get current local documents ids (used to know if we need to insert or update localized documents).
     *
     * @return document ids
     */
    @NonNull
    private List<String> queryDocumentIds() {
        // Every stored document id; it decides insert versus update for the response's images and
        // files.
        try (Cursor cursor = getResolver().query(DocumentsTable.rawUri(),
                DocumentIdProjection.columns, null, null, null)) {
            if (!CursorUtils.moveToFirst(cursor)) {
                return Collections.emptyList();
            }

            int idIndex = cursor.getColumnIndex("document_id");
            return CursorRowSet.of(cursor).asList(idIndex);

        }
    }

    /**
     * All snapshots are taken before any operation is built, so every decision reflects the
     * database before this batch. Operations come out in this order: post, link inserts and
     * updates, link deletes, document inserts and updates, document deletes, then the author.
     */
    @NonNull
    private List<ContentProviderOperation> buildPostOperations(@NonNull final ApiPostResponse response,
            @Nullable String communityId) {
        final List<ContentProviderOperation> list = new ArrayList<>();

        final List<String> postIds = queryPostIds(communityId);
        final List<String> documentIds = queryDocumentIds();
        final List<CommentCommentDocument> commentDocuments = queryContentWidgets();
        final List<PostDocument> postDocuments = queryPostDocuments();
        final List<String> widgetItemIds = queryWidgetItemIds();
        final List<String> userIds = queryPostUserIds();

        final List<ApiPost> posts = wrapPost(response);

        final Predicate<ApiPost> postIdIn = new Predicate<ApiPost>() {

            @Override
            public boolean test(final ApiPost post) {
                return postIds.contains(post.getId());
            }
        };

        final Predicate<ApiLocalizedDocument> documentIdIn = new Predicate<ApiLocalizedDocument>() {

            @Override
            public boolean test(final ApiLocalizedDocument document) {
                return documentIds.contains(document.getId());
            }
        };

        final Predicate<PostDocument> postDocumentIn = new Predicate<PostDocument>() {

            @Override
            public boolean test(final PostDocument postDocument) {
                // A link matches on the pair of post id and document id only; position and type
                // are not compared, so a link whose position changed counts as existing and gets
                // an update.
                return CollectionsKt.any(postDocuments, it -> postDocument.getPostId().equals(it.getPostId()) &&
                        postDocument.getDocumentId().equals(it.getDocumentId()));
            }
        };

        final Predicate<ApiUser> userIdIn = new Predicate<ApiUser>() {

            @Override
            public boolean test(final ApiUser author) {
                return userIds.contains(author.getResolvedId());
            }
        };

        // Posts missing from the community-scoped snapshot get an insert; the next pipeline
        // updates the ones present.
        list.addAll(
                Stream.of(posts)
                        .filter(postIdIn.negate())
                        .map(ProviderOperations.POST_INSERT)
                        .collect(Collectors.toList()));

        list.addAll(
                Stream.of(posts)
                        .filter(postIdIn)
                        .map(ProviderOperations.POST_UPDATE)
                        .collect(Collectors.toList()));

        // The post's image links, with nulls dropped; they are kept in a list because
        // postDocumentInMedia reads them again further down.
        final List<PostDocument> postImageDocuments = Stream.of(posts)
                .flatMap(ApiPost.GET_POST_POST_DOCUMENT_IMAGES_FUNCTION)
                .filter(Predicate.isNotNull())
                .collect(Collectors.toList());

        list.addAll(Stream.of(postImageDocuments).filter(postDocumentIn.negate())
                .map(ProviderOperations.POST_DOCUMENT_INSERT)
                .collect(Collectors.toList()));

        list.addAll(Stream.of(postImageDocuments).filter(postDocumentIn)
                .map(ProviderOperations.POST_DOCUMENT_UPDATE)
                .collect(Collectors.toList()));

        // File links are handled exactly like image links, and are also kept for
        // postDocumentInMedia.
        final List<PostDocument> postFileDocuments = Stream.of(posts)
                .flatMap(ApiPost.GET_POST_POST_DOCUMENT_FILES_FUNCTION)
                .filter(Predicate.isNotNull())
                .collect(Collectors.toList());

        list.addAll(Stream.of(postFileDocuments).filter(postDocumentIn.negate())
                .map(ProviderOperations.POST_DOCUMENT_INSERT)
                .collect(Collectors.toList()));

        list.addAll(Stream.of(postFileDocuments).filter(postDocumentIn)
                .map(ProviderOperations.POST_DOCUMENT_UPDATE)
                .collect(Collectors.toList()));

        // True when a local link's post and document pair appears among the response's image or
        // file links.
        final Predicate<PostDocument> postDocumentInMedia = new Predicate<PostDocument>() {

            @Override
            public boolean test(final PostDocument postDocument) {
                return inFiles(postDocument) || inImages(postDocument);
            }

            private boolean inFiles(final PostDocument postDocument) {
                return CollectionsKt.any(postFileDocuments, it -> postDocument.getPostId().equals(it.getPostId()) &&
                        postDocument.getDocumentId().equals(it.getDocumentId()));
            }

            private boolean inImages(final PostDocument postDocument) {
                return CollectionsKt.any(postImageDocuments, it -> postDocument.getPostId().equals(it.getPostId()) &&
                        postDocument.getDocumentId().equals(it.getDocumentId()));
            }
        };

        // True when a local link belongs to a post in the response; the posts are streamed again
        // on every test.
        final Predicate<PostDocument> postDocumentPostIn = new Predicate<PostDocument>() {

            @Override
            public boolean test(final PostDocument postDocument) {
                return Stream.of(posts).map(ApiPost.GET_ID_FUNCTION)
                        .anyMatch(new Predicate<String>() {

                            @Override
                            public boolean test(String postId) {
                                return postId.equals(postDocument.getPostId());
                            }
                        });
            }
        };

        // Deletes this post's local links that the response no longer lists. For example, if post
        // P is stored with links to d1 and d2 and the response lists only d1, one
        // POST_DOCUMENT_DELETE for (P, d2) is added.
        list.addAll(Stream.of(postDocuments)
                .filter(postDocumentPostIn)
                .filter(postDocumentInMedia.negate())
                .map(ProviderOperations.POST_DOCUMENT_DELETE)
                .collect(Collectors.toList()));

        // The post's image documents as localized documents, kept for the insert and update
        // pipelines and for localizedDocumentIdIn.
        final List<ApiLocalizedDocument> images = Stream.of(posts)
                .flatMap(ApiPost.GET_IMAGES_FUNCTION)
                .filter(Predicate.isNotNull())
                .collect(Collectors.toList());

        list.addAll(Stream.of(images).filter(documentIdIn.negate())
                .map(ProviderOperations.LOCALIZED_DOCUMENT_INSERT)
                .collect(Collectors.toList()));

        list.addAll(Stream.of(images).filter(documentIdIn)
                .map(ProviderOperations.LOCALIZED_DOCUMENT_UPDATE)
                .collect(Collectors.toList()));

        // File documents follow the same insert-or-update split as images.
        final List<ApiLocalizedDocument> files = Stream.of(posts)
                .flatMap(ApiPost.GET_FILES_FUNCTION)
                .filter(Predicate.isNotNull())
                .collect(Collectors.toList());

        list.addAll(Stream.of(files).filter(documentIdIn.negate())
                .map(ProviderOperations.LOCALIZED_DOCUMENT_INSERT)
                .collect(Collectors.toList()));

        list.addAll(Stream.of(files).filter(documentIdIn)
                .map(ProviderOperations.LOCALIZED_DOCUMENT_UPDATE)
                .collect(Collectors.toList()));

        // True when a document id is among the response's files or images; the helpers' parameter
        // named postId holds that document id.
        final Predicate<String> localizedDocumentIdIn = new Predicate<String>() {

            @Override
            public boolean test(final String documentId) {
                return inFiles(documentId) || inImages(documentId);
            }

            private boolean inFiles(final String postId) {
                return Stream.of(files)
                        .anyMatch(new Predicate<ApiLocalizedDocument>() {
                            @Override
                            public boolean test(final ApiLocalizedDocument fileId) {
                                return fileId.getId().equals(postId);
                            }
                        });

            }

            private boolean inImages(final String postId) {
                return Stream.of(images)
                        .anyMatch(new Predicate<ApiLocalizedDocument>() {
                            @Override
                            public boolean test(final ApiLocalizedDocument image) {
                                return image.getId().equals(postId);
                            }
                        });
            }
        };

        // True when a document is still linked from a local post that is not in the response, so
        // it is still in use elsewhere.
        final Predicate<String> documentIdInPostDocuments = new Predicate<String>() {

            @Override
            public boolean test(final String documentId) {
                return Stream.of(postDocuments)
                        .filter(postDocumentPostIn.negate())
                        .anyMatch(new Predicate<PostDocument>() {
                            @Override
                            public boolean test(final PostDocument postDocument) {
                                return postDocument.getDocumentId().equals(documentId);
                            }
                        });

            }
        };

        // True when any local comment still links the document.
        final Predicate<String> documentIdInComments = new Predicate<String>() {

            @Override
            public boolean test(final String documentId) {
                return Stream.of(commentDocuments)
                        .anyMatch(new Predicate<CommentCommentDocument>() {
                            @Override
                            public boolean test(final CommentCommentDocument commentDocument) {
                                return commentDocument.getDocumentId().equals(documentId);
                            }
                        });

            }
        };

        final Predicate<String> documentIdInWidgetItems = new Predicate<String>() {

            @Override
            public boolean test(final String documentId) {
                // The document id is compared directly with the widget item ids from the file and
                // gallery widgets.
                return widgetItemIds.contains(documentId);
            }
        };

        // Candidates are the document ids of every local post link, one per link row. Any id still
        // in the response, linked from another post, used by a comment or present among the widget
        // items is kept. For example, d2 from the link deleted above, used nowhere else, gets
        // LOCALIZED_DOCUMENT_DELETE.
        list.addAll(Stream.of(postDocuments)
                .map(PostDocument.documentIdSelector)
                .filter(localizedDocumentIdIn.negate())
                .filter(documentIdInPostDocuments.negate())
                .filter(documentIdInComments.negate())
                .filter(documentIdInWidgetItems.negate())
                .map(ProviderOperations.LOCALIZED_DOCUMENT_DELETE)
                .collect(Collectors.toList()));

        // A non-null author is inserted when unknown locally and partially updated otherwise;
        // these are the last operations in the list.
        list.addAll(Stream.of(posts).map(ApiPost.GET_AUTHOR_FUNCTION)
                .filter(Predicate.isNotNull())
                .filter(userIdIn.negate())
                .map(ProviderOperations.USER_INSERT_PARTIAL)
                .collect(Collectors.toList()));

        list.addAll(Stream.of(posts).map(ApiPost.GET_AUTHOR_FUNCTION)
                .filter(Predicate.isNotNull())
                .filter(userIdIn)
                .map(ProviderOperations.USER_UPDATE_PARTIAL)
                .collect(Collectors.toList()));

        return list;
    }

    /**
     * Updates local db with the passed post response
     *
     * @param response the post response
     */
    public void applyPostResponse(@NonNull ApiPostResponse response) {
        // Uses the post's own community id as the query scope for local post ids.
        applyPostResponseForCommunity(response, response.getPost().getCommunityId());
    }

    /**
     * Updates local db with the passed post for the given communityId
     *
     * @param response    the post response
     * @param communityId the communityId
     */
    public void applyPostResponseForCommunity(ApiPostResponse response, String communityId) {
        // Lets the caller choose the community scope; an empty or null id limits the lookup to
        // posts with no community.
        applyBatch(buildPostOperations(response, communityId));
    }

    @NonNull
    @Override
    protected List buildOperations(@NonNull ApiResponse response) {
        // The response is cast and handed to createBatch, which throws IllegalAccessError, so the
        // return below is not reached; the public apply methods build through buildPostOperations
        // instead.
        createBatch((ApiPostResponse) response);
        // Won't use this. Generic override not to be used.
        return null;
    }

    @NonNull
    protected List<ContentProviderOperation> createBatch(ApiPostResponse response) {
        // Every call ends in this error.
        throw new IllegalAccessError("createBatch(ApiPostResponse response) should not be called,"
                + " use createBatch(ApiPostResponse response, String communityId) instead");
    }
}
