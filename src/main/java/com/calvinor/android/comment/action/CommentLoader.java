/*
 * Abstract task that loads every comment for one key from the cache store and returns them as a
 * flat list in thread order. run queries the store with a subclass-chosen projection, wraps the
 * cursor in a subclass-built ColumnCursor, keeps one row per comment id, and maps each row to a
 * CommentRow that also carries its file documents and image attachments. Rows are grouped into
 * threads keyed by root id, and each thread is ordered root first and then by creation time.
 * Threads are then sorted by the subclass comparator, flattened, and rendered into CommentItem
 * objects.
 */
package com.calvinor.android.comment.action;

import android.database.Cursor;
import android.text.TextUtils;

import com.calvinor.android.common2.CommentCommentDocument;
import com.calvinor.android.cursor.ColumnCursor;
import com.calvinor.android.cursor.CursorReader;
import com.calvinor.android.cursor.CursorRowSet;
import com.calvinor.android.database.filter.CursorFilter;
import com.calvinor.android.database.filter.CursorMapper;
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
import com.calvinor.android.support.NumberUtils;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;
import com.calvinor.android.util.Comparison;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.function.Consumer;
import com.calvinor.android.util.function.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class CommentLoader
        extends SimpleTask<CommentLoader.CommentsParams, CommentLoader.CommentsResult> {

    public static final class CommentsResult implements BaseTask.ResponseValues {

        private final List<CommentItem> comments;

        public CommentsResult(List<CommentItem> comments) {
            this.comments = comments;
        }

        public List<CommentItem> getComments() {
            return comments;
        }

    }

    /**
     * Holds the id that run passes to the store as the query key; the private getter is still
     * reachable from the enclosing class.
     */
    public static final class CommentsParams implements SimpleTask.SimpleRequestValues {

        private final String commentId;

        public CommentsParams(String commentId) {
            this.commentId = commentId;
        }

        private String getCommentId() {
            return commentId;
        }

    }

    public static abstract class CommentLoaderCallbacks
            extends SimpleTask.DefaultCallback<CommentsResult> {
    }


    /**
     * Base projection; each subclass copies it into a new list before appending its own columns.
     * Interface fields are implicitly public static final, so this single array is shared and must
     * not be modified in place.
     */
    interface CommentColumns {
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
                "comment_document_files",
                "comment_document_name",
                "comment_document_provider" };
    }

    private final MarkdownRenderer database;
    private final CacheStore commentDataSource;

    protected CommentLoader(MarkdownRenderer db, CacheStore commentDataSource,
            CommentsParams requestValues) {
        super(requestValues);
        this.database = db;
        this.commentDataSource = commentDataSource;
    }

    /**
     * Performs <code>CommentItem</code> loading, grouping replies under their parent comment.
     */
    private List<CommentItem> queryComments(String contentId) {
        // try-with-resources closes the store cursor on every path, early returns included, and
        // skips the close when the resource is null.
        try (Cursor cursor = commentDataSource.rawQuery(contentId, getCommentColumns())) {
            // No cursor gives a null comment list, while a cursor with no rows gives an empty one,
            // so callers must tell the two apart.
            if (cursor == null) {
                return null;
            }
            if (!cursor.moveToFirst()) {
                return Collections.emptyList();
            }

            // The wrapper must expose a section cursor on which comment_document_id and
            // comment_comment_document__type can be read, because rowMapper builds the document
            // lists from it.
            ColumnCursor commentCursor = createCommentCursor(cursor);

            int metadataCol = commentCursor.getColumnIndex("comment_id");
            CursorRowSet metadataRows = CursorRowSet.of(commentCursor);
            // Rows repeating a comment_id are reduced to one before mapping, so each comment
            // becomes a single CommentRow while its documents come from the section cursor.
            metadataRows.distinctBy(metadataCol);
            // The relevance index comes from the wrapped cursor and is resolved once for all rows;
            // getColumnIndex gives -1 when the column is absent.
            final CursorMapper<CommentRow> rowMapper = CommentRow.rowMapper(
                    getRelevanceColumnIndex(commentCursor));
            // Grouping by titleKey puts replies in the same list as their parent: A with no parent
            // and B and C with parent A all land under key A.
            Collection<List<CommentRow>> groups = Stream.of(metadataRows.map(rowMapper))
                    .collect(Collectors.groupingBy(CommentRow.titleKey))
                    .values();
            Stream<List<CommentRow>> entries = Stream.of(new ArrayList<>(groups));
            // Each thread is sorted in place before threads are compared, because the thread
            // comparators look only at get(0), which must be the root by then.
            entries.forEach(new Consumer<List<CommentRow>>() {
                        @Override
                        public void accept(List<CommentRow> entry) {
                            Collections.sort(entry, CommentRow.byTitle);
                        }
                    });
            // The thread comparator is chosen from the raw store cursor, not the wrapper.
            // Flattening then emits each thread's rows consecutively, root first.
            return entries.sorted(getComparator(cursor)).flatMap(Function.identity())
                    .map(new Function<CommentRow, CommentItem>() {
                        @Override
                        public CommentItem apply(CommentRow row) {
                            // The update mask is wrapped in a CommentMask, while relevance,
                            // documents, parent status and insert state pass through unchanged.
                            CommentItem item = new CommentItem(row.comment, row.relevant,
                                    row.documents, row.attachments, row.parentStatus, row.insertState,
                                    new CommentMask(row.updateMask));
                            item.initRendered(database);
                            return item;
                        }
                    }).collect(Collectors.toList());
        }
    }

    @Override
    protected void run(CommentsParams params) {
        // A null list from queryComments is still reported through notifySuccess, never
        // notifyError.
        notifySuccess(new CommentsResult(queryComments(params.getCommentId())));
    }

    /**
     * Called with the wrapped cursor; the index feeds each CommentRow's relevant flag, which
     * defaults to false.
     */
    protected abstract int getRelevanceColumnIndex(Cursor cursor);

    /**
     * Compares whole threads; each list arrives already sorted, with its root at index 0 when the
     * root is present.
     */
    protected abstract Comparator<List<CommentRow>> getComparator(Cursor cursor);

    /**
     * The returned cursor is the one whose rows are deduplicated and mapped.
     */
    protected abstract ColumnCursor createCommentCursor(Cursor cursor);

    protected abstract String[] getCommentColumns();

    static final class CommentRow {

        static final Function<CommentRow, String> titleKey = new Function<CommentRow, String>() {
            @Override
            public String apply(CommentRow row) {
                return TextUtils.isEmpty(row.comment.getParentId()) ?
                        row.comment.getId() :
                        row.comment.getParentId();
            }
        };

        /**
         * Inside one thread a parentless row sorts first, and replies follow by createdAt
         * ascending. The left row is checked first, so two parentless rows would compare -1 both
         * ways. However, a parentless row is keyed by its own id and distinctBy leaves one row per
         * id, so a thread holds at most one such row.
         */
        static final Comparator<CommentRow> byTitle = (ol, or) -> TextUtils.isEmpty(
                ol.comment.getParentId()) ?
                        -1 :
                                (TextUtils.isEmpty(or.comment.getParentId()) ?
                                        1 :
                                        ol.comment.getCreatedAt()
                                                .compareTo(or.comment.getCreatedAt()));

        /**
         * Threads compare first by the root's marked-as-relevant flag, then by root creation time
         * ascending.
         */
        static final Comparator<List<CommentRow>> byThreadOrder = (ol,
                or) -> Comparison.start().compareBoolean(ol.get(0).comment.isMarkedAsRelevant(),
                        or.get(0).comment.isMarkedAsRelevant())
                        .compareComparable(ol.get(0).comment.getCreatedAt(), or.get(0).comment.getCreatedAt()).getSign();

        /**
         * Adds a likes tier between relevance and creation time. The counts are passed right
         * before left, so more likes sort first, and with nullsFirstComparator on swapped
         * arguments a null count sorts after any number. Example: for roots with 10 and 3 likes,
         * compare(3, 10) < 0, so the 10-like thread leads.
         */
        static final Comparator<List<CommentRow>> byThreadOrderWithRelevance = (ol,
                or) -> Comparison.start().compareBoolean(ol.get(0).comment.isMarkedAsRelevant(),
                        or.get(0).comment.isMarkedAsRelevant())
                        .compareWith(or.get(0).comment.getLikesCount(), ol.get(0).comment.getLikesCount(),
                                NumberUtils.nullsFirstComparator)
                        .compareComparable(ol.get(0).comment.getCreatedAt(), or.get(0).comment.getCreatedAt())
                        .getSign();

        final ApiComment comment;
        final boolean relevant;
        final List<LocalizedDocument.FileDocument> documents;
        final List<LocalizedDocument.FileDocument> attachments;
        private final ContentStatus parentStatus;
        final int insertState;
        final int updateMask;

        CommentRow(ApiComment comment, boolean relevant,
                List<LocalizedDocument.FileDocument> documents,
                List<LocalizedDocument.FileDocument> attachments, ContentStatus parentStatus,
                int insertState, int updateMask) {
            this.comment = comment;
            this.relevant = relevant;
            this.documents = documents;
            this.attachments = attachments;
            this.parentStatus = parentStatus;
            this.insertState = insertState;
            this.updateMask = updateMask;
        }

        /**
         * rcol is fixed for the whole query, while named columns are resolved again on each mapped
         * row.
         */
        static CursorMapper<CommentRow> rowMapper(final int rcol) {
            return c -> {
                ApiComment comment = CommentMapper.toApiComment(c);
                int comment_sync_insert_state = CursorReader.readIntOrDefault(c,
                        "comment_sync_insert_state", 0);
                int comment_sync_update_mask = CursorReader.readIntOrDefault(c,
                        "comment_sync_update_mask", 0);
                boolean relevant = CursorReader.readBooleanOrDefault(c, rcol, false);
                ContentStatus parentStatus = CursorReader.readContentStatus(c,
                        "comment_parent_status");
                List<LocalizedDocument.FileDocument> documents, attachments;
                if (c instanceof ColumnCursor) {
                    Cursor documentsCursor = ((ColumnCursor) c).getSectionCursor();
                    // Document column indexes are taken from the section cursor rather than c,
                    // since both row sets below iterate that cursor.
                    int dcol = documentsCursor
                            .getColumnIndex("comment_document_id");
                    int dtcol = documentsCursor.getColumnIndex(
                            "comment_comment_document__type");

                    CursorRowSet drows = CursorRowSet.of(documentsCursor);
                    // Documents are rows with a non-null document id that pass FILE_FILTER on the
                    // type column. Each converted model is cast to FileDocument, so any other
                    // result type from toFileModel throws ClassCastException.
                    drows.filter(dcol, CursorFilter.NOT_NULL);
                    drows.filter(dtcol, CommentCommentDocument.FILE_FILTER);
                    documents = Stream.of(drows.map(LocalizedDocumentsKt::commentLocalizedDocumentFromCursor))
                            .map(new Function<ApiLocalizedDocument, LocalizedDocument.FileDocument>() {
                                @Override
                                public LocalizedDocument.FileDocument apply(ApiLocalizedDocument apiLocalizedDocument) {
                                    return (LocalizedDocument.FileDocument) ApiConvertersKt.toFileModel(apiLocalizedDocument);
                                }
                            })
                            .collect(Collectors.toUnmodifiableList());

                    // A second row set over the same section cursor applies IMAGE_FILTER instead
                    // of FILE_FILTER to build the attachments list.
                    CursorRowSet arows = CursorRowSet.of(documentsCursor);
                    arows.filter(dcol, CursorFilter.NOT_NULL);
                    arows.filter(dtcol, CommentCommentDocument.IMAGE_FILTER);
                    attachments = Stream.of(arows.map(LocalizedDocumentsKt::commentLocalizedDocumentFromCursor))
                            .map(new Function<ApiLocalizedDocument, LocalizedDocument.FileDocument>() {
                                @Override
                                public LocalizedDocument.FileDocument apply(ApiLocalizedDocument apiLocalizedDocument) {
                                    return (LocalizedDocument.FileDocument) ApiConvertersKt.toFileModel(apiLocalizedDocument);
                                }
                            })
                            .collect(Collectors.toUnmodifiableList());

                    // Closed only after both row sets are read from it; the store cursor itself is
                    // closed by queryComments.
                    documentsCursor.close();
                } else {
                    documents = Collections.emptyList();
                    attachments = Collections.emptyList();
                }
                return new CommentRow(comment, relevant, documents, attachments, parentStatus,
                        comment_sync_insert_state, comment_sync_update_mask);
            };
        }
    }
}
