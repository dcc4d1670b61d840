/*
 * CommentLoader variant for content items that uses content_can_mark_relevant for relevance and
 * always orders threads with byThreadOrder. Its cursor is nested three levels: content id, then
 * comment id, then document id.
 */
package com.calvinor.android.comment.action;

import android.database.Cursor;

import com.calvinor.android.cursor.ColumnCursor;
import com.calvinor.android.cache.store.CacheStore;
import com.calvinor.android.markdown.MarkdownRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class ContentCommentLoader extends CommentLoader {

    /**
     * Outer level, sectioned on content_id; it keeps the comment and document column indexes so
     * the inner levels can be built from its section cursor.
     */
    static class ContentCursor extends ColumnCursor {
        final int commentIdColumn;
        final int documentIdColumn;

        ContentCursor(Cursor c, int contentIdColumn, int commentIdColumn,
                int documentIdColumn) {
            super(c, contentIdColumn);
            this.commentIdColumn = commentIdColumn;
            this.documentIdColumn = documentIdColumn;
        }

        @Override
        public Cursor getSectionCursor() {
            return new InnerCommentCursor(this, super.getSectionCursor(), commentIdColumn);
        }
    }

    /**
     * Middle level, sectioned on comment_id; it holds the outer cursor only to read
     * documentIdColumn when building the innermost document-level cursor.
     */
    static class InnerCommentCursor extends ColumnCursor {
        final ContentCursor contentCursor;

        InnerCommentCursor(ContentCursor contentCursor, Cursor c, int commentIdColumn) {
            super(c, commentIdColumn);
            this.contentCursor = contentCursor;
        }

        @Override
        public Cursor getSectionCursor() {
            return new ColumnCursor(super.getSectionCursor(), contentCursor.documentIdColumn);
        }
    }

    ContentCommentLoader(MarkdownRenderer db, CacheStore commentDataSource,
            CommentsParams requestValues) {
        super(db, commentDataSource, requestValues);
    }

    @Override
    protected int getRelevanceColumnIndex(Cursor cursor) {
        return cursor.getColumnIndex("content_can_mark_relevant");
    }

    @Override
    protected Comparator<List<CommentRow>> getComparator(Cursor cursor) {
        return CommentRow.byThreadOrder;
    }

    @Override
    protected ColumnCursor createCommentCursor(Cursor cursor) {
        int contentIdCol = cursor.getColumnIndex("content_id");
        int commentIdCol = cursor.getColumnIndex("comment_id");
        int documentIdCol = cursor.getColumnIndex("comment_document_id");
        // Returns the outer cursor's section cursor, an InnerCommentCursor, rather than the outer
        // cursor itself. This makes the cast valid and hands rowMapper a comment-level cursor
        // whose section is document-level.
        return (ColumnCursor) new ContentCursor(cursor, contentIdCol, commentIdCol, documentIdCol).getSectionCursor();
    }

    @Override
    protected String[] getCommentColumns() {
        // content_id must be in the projection because createCommentCursor sections on it.
        List<String> columns = new ArrayList<>(Arrays.asList(CommentColumns.columns));
        columns.add("content_can_mark_relevant");
        columns.add("content_id");
        return columns.toArray(new String[0]);
    }

}
