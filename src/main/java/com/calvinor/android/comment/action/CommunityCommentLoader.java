/*
 * CommentLoader variant for community posts: it reads relevance from community_can_mark_relevant
 * and picks the likes-aware thread order when the post type is a question or an idea.
 */
package com.calvinor.android.comment.action;

import android.database.Cursor;

import com.calvinor.android.cursor.ColumnCursor;
import com.calvinor.android.cursor.CursorReader;
import com.calvinor.android.cache.store.CacheStore;
import com.calvinor.android.http.model.PostType;
import com.calvinor.android.markdown.MarkdownRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class CommunityCommentLoader extends CommentLoader {

    CommunityCommentLoader(MarkdownRenderer db, CacheStore commentDataSource,
            CommentsParams requestValues) {
        super(db, commentDataSource, requestValues);
    }

    /**
     * Reads post_type from the cursor's current row; any type other than QUESTION or IDEA gives
     * false.
     */
    private boolean isQuestionOrIdea(Cursor cursor) {
        final PostType type = CursorReader.readPostType(cursor,
                "post_type");
        return type == PostType.QUESTION || type == PostType.IDEA;
    }

    @Override
    protected int getRelevanceColumnIndex(Cursor cursor) {
        return cursor.getColumnIndex("community_can_mark_relevant");
    }

    @Override
    protected Comparator<List<CommentRow>> getComparator(Cursor cursor) {
        if (isQuestionOrIdea(cursor)) {
            return CommentRow.byThreadOrderWithRelevance;
        } else {
            return CommentRow.byThreadOrder;
        }
    }

    @Override
    protected ColumnCursor createCommentCursor(Cursor cursor) {
        int commentIdCol = cursor.getColumnIndex("comment_id");
        int documentIdCol = cursor.getColumnIndex("comment_document_id");
        // The outer cursor is sectioned on comment_id, and its section cursor is rewrapped on
        // comment_document_id, giving rowMapper the document-level cursor it expects.
        return new ColumnCursor(cursor, commentIdCol) {
            @Override
            public Cursor getSectionCursor() {
                return new ColumnCursor(super.getSectionCursor(), documentIdCol);
            }
        };
    }

    @Override
    protected String[] getCommentColumns() {
        // Copies the shared base projection before appending, leaving CommentColumns.columns
        // unchanged; both added columns are read by the methods above.
        List<String> columns = new ArrayList<>(Arrays.asList(CommentColumns.columns));
        columns.add("post_type");
        columns.add("community_can_mark_relevant");
        return columns.toArray(new String[0]);
    }

}
