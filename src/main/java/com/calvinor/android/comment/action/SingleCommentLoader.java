/*
 * Task that loads one comment by id from the cache store, together with its file documents and
 * image attachments, and returns it as a rendered CommentItem. queryComment reads the comment
 * fields from the first row of a documents query, then scans the same cursor twice with different
 * type filters to build the two lists. Unlike CommentLoader, it uses no section cursor, no
 * threading and no relevance column, and it passes null as the item's relevance. The result goes
 * through notifySuccess whether or not a comment was found.
 */
package com.calvinor.android.comment.action;

import android.database.Cursor;

import com.calvinor.android.common2.CommentCommentDocument;
import com.calvinor.android.cursor.CursorReader;
import com.calvinor.android.cursor.CursorRowSet;
import com.calvinor.android.cursor.CursorUtils;
import com.calvinor.android.database.filter.CursorFilter;
import com.calvinor.android.comment.model.CommentItem;
import com.calvinor.android.comment.model.CommentMask;
import com.calvinor.android.cache.store.CacheStore;
import com.calvinor.android.features.attachment.mapper.ApiConvertersKt;
import com.calvinor.android.features.attachment.model.LocalizedDocument;
import com.calvinor.android.http.model.ApiComment;
import com.calvinor.android.http.model.ApiLocalizedDocument;
import com.calvinor.android.http.model.ContentStatus;
import com.calvinor.android.provider.converters.CommentMapper;
import com.calvinor.android.provider.converters.LocalizedDocumentsKt;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.function.Function;

import java.util.List;

public final class SingleCommentLoader extends SimpleTask<SingleCommentLoader.SingleCommentParams, SingleCommentLoader.SingleCommentResult> {

    /**
     * comment is null when the query returned no row.
     */
    public static final class SingleCommentResult implements BaseTask.ResponseValues {

        private final CommentItem comment;

        public SingleCommentResult(CommentItem comment) {
            this.comment = comment;
        }

        public CommentItem getComment() {
            return comment;
        }

    }

    /**
     * The getter is private, yet run in the enclosing class still reads it.
     */
    public static final class SingleCommentParams implements SimpleTask.SimpleRequestValues {

        private final String commentId;

        public SingleCommentParams(String commentId) {
            this.commentId = commentId;
        }

        private String getCommentId() {
            return commentId;
        }

    }

    /**
     * Projection for queryCommentDocuments; it carries both the comment fields and the
     * per-document columns read below.
     */
    private interface CommentColumnsHolder {
        String[] columns = new String[] { "comment_id",
                "comment_author_id", "comment_author_customer_id",
                "comment_author_google_profile", "comment_author_email",
                "comment_author_first_name", "comment_author_full_name",
                "comment_author_lang", "comment_author_last_name",
                "comment_content_id", "comment_can_edit",
                "comment_can_hide", "comment_created_at",
                "comment_instance_id", "comment_is_liked",
                "comment_likes_count", "comment_links",
                "comment_mentions", "comment_mentions_details",
                "comment_marked_as_relevant", "comment_parent_id",
                "comment_parent_status",
                "comment_replies_count",
                "comment_sync_insert_state",
                "comment_sync_update_mask", "comment_status",
                "comment_text", "comment_updated_at",
                "comment_version",
                "comment_comment_document__type",
                "comment_document_id",
                "comment_document_description",
                "comment_document_instance_id",
                "comment_document_name",
                "comment_document_files",
                "comment_document_provider" };
    }

    /**
     * Markdown renderer used by initRendered on the loaded item.
     */
    private final MarkdownRenderer database;
    private final CacheStore commentDataSource;

    public SingleCommentLoader(MarkdownRenderer db, CacheStore commentDataSource,
            SingleCommentParams requestValues) {
        super(requestValues);
        this.database = db;
        this.commentDataSource = commentDataSource;
    }

    /**
     * Performs <code>CommentItem</code> loading.
     */
    private CommentItem queryComment(String commentId) {
        // try-with-resources closes the cursor on both the found and the not-found paths.
        try (Cursor cursor = commentDataSource
                .queryCommentDocuments(commentId, CommentColumnsHolder.columns)) {
            // When CursorUtils.moveToFirst returns false, the method falls through and returns
            // null.
            if (CursorUtils.moveToFirst(cursor)) {
                // Comment fields are read once, from the first row; the row sets below supply the
                // document lists.
                ApiComment comment = CommentMapper.toApiComment(cursor);
                int comment_sync_insert_state = CursorReader.readIntOrDefault(cursor,
                        "comment_sync_insert_state", 0);
                // Insert state and update mask default to 0 when the column cannot be read.
                int comment_sync_update_mask = CursorReader.readIntOrDefault(cursor,
                        "comment_sync_update_mask", 0);
                ContentStatus parentStatus = CursorReader.readContentStatus(cursor,
                        "comment_parent_status");
                // Document column indexes are resolved on the same cursor, since this query has no
                // section cursor to hold them.
                int dcol = cursor.getColumnIndex("comment_document_id");
                int dtcol = cursor.getColumnIndex("comment_comment_document__type");

                // Rows with a non-null document id and a FILE_FILTER type become documents. Each
                // converted model is cast to FileDocument, so any other result type from
                // toFileModel throws ClassCastException.
                CursorRowSet drows = CursorRowSet.of(cursor);
                drows.filter(dcol, CursorFilter.NOT_NULL);
                drows.filter(dtcol, CommentCommentDocument.FILE_FILTER);
                List<LocalizedDocument.FileDocument> documents = Stream.of(drows.map(LocalizedDocumentsKt::commentLocalizedDocumentFromCursor))
                        .map(new Function<ApiLocalizedDocument, LocalizedDocument.FileDocument>() {
                            @Override
                            public LocalizedDocument.FileDocument apply(ApiLocalizedDocument apiLocalizedDocument) {
                                return (LocalizedDocument.FileDocument) ApiConvertersKt.toFileModel(apiLocalizedDocument);
                            }
                        })
                        .collect(Collectors.toUnmodifiableList());

                // A fresh row set over the same cursor applies IMAGE_FILTER instead to collect
                // attachments, again through toUnmodifiableList.
                CursorRowSet arows = CursorRowSet.of(cursor);
                arows.filter(dcol, CursorFilter.NOT_NULL);
                arows.filter(dtcol, CommentCommentDocument.IMAGE_FILTER);
                List<LocalizedDocument.FileDocument> attachments = Stream.of(arows.map(LocalizedDocumentsKt::commentLocalizedDocumentFromCursor))
                        .map(new Function<ApiLocalizedDocument, LocalizedDocument.FileDocument>() {
                            @Override
                            public LocalizedDocument.FileDocument apply(ApiLocalizedDocument apiLocalizedDocument) {
                                return (LocalizedDocument.FileDocument) ApiConvertersKt.toFileModel(apiLocalizedDocument);
                            }
                        })
                        .collect(Collectors.toUnmodifiableList());

                // null is passed where CommentLoader passes the row's relevance flag, since this
                // query reads no relevance column.
                CommentItem item = new CommentItem(comment, null, documents,
                        attachments, parentStatus, comment_sync_insert_state,
                        new CommentMask(comment_sync_update_mask));
                // Rendering happens before the return, while still inside the cursor's try block.
                item.initRendered(database);
                return item;
            }
            return null;
        }
    }

    @Override
    protected void run(SingleCommentParams params) {
        // A missing comment still reports success, with a null comment in the result, and never an
        // error.
        CommentItem comment = queryComment(params.getCommentId());
        notifySuccess(new SingleCommentResult(comment));
    }

}
