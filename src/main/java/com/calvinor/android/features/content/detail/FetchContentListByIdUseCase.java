/*
 * Builds one content list by id from a query whose rows carry both stream configuration columns
 * and content columns. StreamMapper reads the list's own fields from the first row. Every row with
 * a non-null content_id then becomes a ContentItem, and the items are set on a copy made through
 * the builder. An id with no rows still succeeds, with a null list.
 */
package com.calvinor.android.features.content.detail;

import android.database.Cursor;

import com.calvinor.android.cursor.ColumnCursor;
import com.calvinor.android.cursor.CursorRowSet;
import com.calvinor.android.cursor.CursorUtils;
import com.calvinor.android.database.filter.CursorFilter;
import com.calvinor.android.features.content.blocks.ContentItem;
import com.calvinor.android.features.content.blocks.ContentList;
import com.calvinor.android.features.content.stream.mapper.ContentMapper;
import com.calvinor.android.features.content.stream.mapper.StreamMapper;
import com.calvinor.android.features.content.di.ContentDataSource;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;

import java.util.List;

public final class FetchContentListByIdUseCase
        extends SimpleTask<FetchContentListByIdUseCase.ContentListIdRequestValues,
                FetchContentListByIdUseCase.ContentListIdResponseValues> {

    /**
     * Typed callback base for receiving ContentListIdResponseValues.
     */
    public static abstract class ContentListIdCallback
            extends DefaultCallback<ContentListIdResponseValues> {}

    public static final class ContentListIdRequestValues implements SimpleRequestValues {
        private final String id;

        public ContentListIdRequestValues(String id) {
            this.id = id;
        }

        /**
         * Private but readable from run, because nested members are visible to the enclosing
         * class.
         */
        private String getId() {
            return id;
        }
    }

    public static final class ContentListIdResponseValues implements BaseTask.ResponseValues {

        /**
         * Null when the query returned no row.
         */
        private final ContentList contentList;

        public ContentListIdResponseValues(ContentList item) {
            this.contentList = item;
        }

        public ContentList getContentList() {
            return contentList;
        }
    }

    /**
     * Projection for queryCursor. run looks up content_id by name, so that column must stay.
     * Unlike the single-item projection, it has no author or writer columns.
     */
    private interface StreamContentColumns {
        String[] COLUMNS = {
                "stream_configuration_id",
                "stream_configuration_content_limit",
                "stream_configuration_creation_date",
                "stream_configuration_label",
                "stream_configuration_priority",
                "stream_configuration_view_mode",
                "content_id",
                "content_can_mark_relevant",
                "content_comments_count",
                "content_type",
                "content_custom_content_type_details",
                "content_excerpt",
                "content_has_comment_widget",
                "content_instance_id",
                "content_is_liked",
                "content_is_shareable",
                "content_likes_count",
                "content_link",
                "content_publication_date",
                "content_tag_uuids",
                "content_thumbnail",
                "content_title",
                "content_url",
                "instance_id",
                "instance_customer_id",
                "instance_name",
                "instance_title"
        };
    }

    private final ContentDataSource dataSource;

    public FetchContentListByIdUseCase(ContentDataSource dataSource,
            ContentListIdRequestValues requestValues) {
        super(requestValues);
        this.dataSource = dataSource;
    }

    @Override
    protected void run(ContentListIdRequestValues requestValues) {
        String id = requestValues.getId();

        // The cursor is closed when the block ends, so every mapping below has to finish inside
        // it.
        try (Cursor cursor = dataSource.queryCursor(id, StreamContentColumns.COLUMNS)) {
            if (CursorUtils.moveToFirst(cursor)) {
                // Reads the list fields from the row the cursor sits on after moveToFirst, which
                // is the first row.
                ContentList contentList = StreamMapper.fromCursor(cursor);
                int columnIndex = cursor.getColumnIndex("content_id");
                CursorRowSet rows = CursorRowSet.of(new ColumnCursor(cursor, columnIndex));
                // Rows whose content_id is null are dropped before mapping, so they never become
                // ContentItems.
                rows.filter(columnIndex, CursorFilter.NOT_NULL);
                List<ContentItem> contents = rows.map(ContentMapper.cursorMapper());
                // ContentList is rebuilt through its builder instead of being changed in place.
                // The built copy replaces the local variable before it is sent.
                ContentList.ContentListBuilder builder = contentList.toBuilder();
                builder.setItems(contents);
                contentList = builder.build();
                notifySuccess(new ContentListIdResponseValues(contentList));
            } else {
                // When no row matches, the result is reported as success with a null list, not as
                // an error.
                notifySuccess(new ContentListIdResponseValues(null));
            }
        }
    }
}
